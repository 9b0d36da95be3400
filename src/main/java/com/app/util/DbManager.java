package com.app.util;

import android.content.ContentValues;
import android.content.Context;

/** Keeps the offer the user just took, from the settings, until its transaction is checked. */
public final class DbManager {

	private DbManager() {
	}

	public static void add(Context context, Settings setting, String status) {
		ContentValues row = new ContentValues();
		row.put("t_id", setting.getT_id());
		row.put("points", setting.getPoints());
		// type is "0" when the offer was an app install, else "1".
		row.put("type", setting.getAppInstall() ? "0" : "1");
		row.put("app_install_type", setting.getAPPINSTALLED_TYPE());
		row.put("package_name", setting.getPakcage_install());
		row.put("status", status);
		// Each add opens and closes its own connection.
		DataBase db = new DataBase(context);
		db.insert("tbl_transaction", row);
		db.close();
	}
}
