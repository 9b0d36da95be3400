/*
 * Reports the outcome of saving the lucky winner row through SOUT; on failure it passes both the
 * exception and its cause, and nothing is retried.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;

import com.parse.ParseException;
import com.parse.SaveCallback;

class LuckyWinnerSaveCallback implements SaveCallback {
	@Override
	public void done(com.parse.ParseException e) {
		if (e == null) {
			SOUT("[iAmALuckyWinner] Registed as lucky user successfully...");
		} else {
			SOUT("[iAmALuckyWinner] problem registering as lucky user...\n"
					+ e.toString());
			SOUT("[iAmALuckyWinner] saveInBackground Failed. Cause: "
					+ e.getCause());
		}
	}
}
