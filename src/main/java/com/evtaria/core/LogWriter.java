package com.evtaria.core;

import android.content.ContentValues;
import android.util.Log;

/**
 * 
 * 
 * Basic log writer
 * 
 */
final class LogWriter extends Thread {

	/**
	 * Local reference to the Logger class
	 */
	private Logger logger;

	/**
	 * Local reference to the ContentValues to write
	 */
	private ContentValues values;

	/**
	 * Package private constructor
	 * 
	 * @param logger
	 *            the Logger session
	 * @param values
	 *            Values to log
	 */
	LogWriter(Logger logger, ContentValues values) {
		super();

		this.logger = logger;
		this.values = values;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		// Holding the Logger's monitor keeps writers one at a time, and the open check and the
		// insert see the same database.
		synchronized (this.logger) {
			if (this.logger.database != null && this.logger.database.isOpen()) {
				// write to db
				// check if was previously null somehow
				try {
					this.logger.database.insert("logs", null, this.values);
				} catch (Exception e) {
					String error = "B not inserting logs because of " + e.getMessage();
					Log.i("Logger", error);
				}
			} else {
				Log.i("Logger", "B not inserting logs");
			}
		}
	}

	
}
