/*
 * Reacts to a package broadcast by checking whether the package named in the intent matches the
 * one Settings holds as pending install. On a match it shows a toast with that app's label. It
 * then clears the saved name, so a later broadcast for the same package no longer matches. Last,
 * it updates that package's row in the transaction table through DataBase.updateStatus, logging
 * the whole table before and after.
 */
package com.app.pokktsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.Toast;

import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;

public class AppInstallBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "AppInstallBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e("action in reciever", "yes " + intent.getAction());

		String package_name = intent.getDataString();
		// Keeps the text after the first colon, so "package:com.example.app" becomes
		// "com.example.app".
		package_name = package_name
				.substring(package_name.indexOf(':') + 1, package_name.length());
		Logger.e("package_name in reciever", " " + package_name);
		Settings setting = Settings.getInstance(context);
		String package_install = setting.getPakcage_install();
		Logger.e("package_name in setting", " " + package_install);

		if (package_install.trim().equals(package_name.trim())) {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;
			try {
				ai = pm.getApplicationInfo( package_install, 0);
			} catch (final PackageManager.NameNotFoundException e) {
				ai = null;
			}
			// Falls back to "(unknown)" when the package can't be looked up, so the toast still
			// shows.
			final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
			Logger.e("package_name applicationName " , " " + applicationName);

			Toast.makeText( context , "Launch "+applicationName+" and run for 30 seconds to receive your reward.", Toast.LENGTH_LONG).show();
			setting.setPakcage_install("");
			printAllDbRecords(context);
			DataBase d = new DataBase(context);
			Logger.e("starting update for package name");
			if (d != null)
				d.updateStatus(d, "tbl_transaction", 0, "package_name='" + package_name + "'" , "1" , context);
			printAllDbRecords(context);
		}
	}

	/**
	 * Logs the first seven columns of each row in the transaction table, then closes the cursor
	 * and the database.
	 */
	private static void printAllDbRecords(Context context) {
		DataBase d = new DataBase(context);
		d.open();
		Cursor c = d.fetchAllAlerts("tbl_transaction", 0);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			do {
				Logger.e(c.getString(0) + " :: " + c.getString(1) + " :: " + c.getString(2) + " :: " + c.getString(3) + " :: "
						+ c.getString(4) + " :: " + c.getString(5) + " :: " + c.getString(6));
			} while (c.moveToNext());
		}
		if (c != null) c.close();
		d.close();
	}

}
