package com.app.pokktsdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/** The user's e-mail: the first Google account's name, "" when there is none or it may not be read. */
public final class UserEmailFetcher {

	private UserEmailFetcher() {
	}

	public static String getEmail(Context context) {
		try {
			// When the accounts may not be read, the SecurityException answers "".
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			// Only the first Google account is used. Any other accounts are ignored.
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (SecurityException e) {
			return "";
		}
	}
}
