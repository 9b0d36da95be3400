/*
 * Builds a DAILY_LUCKY_DATA row for the current user, taking phone number, name and score from its
 * constructor and the user and device ids from ParseManager, and saves it in the background with
 * LuckyWinnerSaveCallback reporting the outcome.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.m_nsstrParseObjectID;
import static com.elmerio.social.ParseManager.uniq_android_id;

import com.parse.ParseObject;

class LuckyWinnerRunnable implements Runnable {
	private final String userName;
	private final String userPhnNo;
	private final float luckyScore;

	/**
	 * Arguments come as phone number, then name, then score, which is not the field order.
	 */
	LuckyWinnerRunnable(String phoneNumber, String name, float score) {
		userPhnNo = phoneNumber;
		userName  = name;
		luckyScore = score;
	}

	@Override
	public void run() {
		SOUT("[iAmALuckyWinner] called");
		ParseObject distribObject = new ParseObject("DAILY_LUCKY_DATA");
		distribObject.put("USER_PHONE_NUMBER", userPhnNo);
		distribObject.put("USER_NAME", userName);
		distribObject.put("USER_ID", m_nsstrParseObjectID);
		// Stored as the string "1", not as a boolean.
		distribObject.put("IS_DAILY_LUCKY_WINNER", "1");
		distribObject.put("DAILY_LUCKY_SCORE", luckyScore);
		distribObject.put("UNIQ_DEVICE_ID", uniq_android_id);
		distribObject.saveInBackground(new LuckyWinnerSaveCallback());
	}
}
