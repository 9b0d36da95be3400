package com.evtaria.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evtaria.sensor.service.SensorSettings;


import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Logger: Helper to manage evtaria SDK logging.
 * 
 */
public enum Logger {
	/**
	 * Singleton instance
	 */
	INSTANCE;
	/**
	 * Define available logging levels
	 */
	public enum LogLevel {

		/**
		 * Stored as 1 to 4 in this order, with DISABLED as 5; see levelToInt.
		 */
		VERBOSE,

		DEBUG,

		ERROR,

		RELEASE,
		
		DISABLED;
	}

	/**
	 * Database "logs" at version 1, with a logs table for leveled messages and an httplog table
	 * for HTTP traces.
	 */
	final class LogDatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context for initialisation
		 */
		LogDatabaseHelper(Context context) {
			super(context, "logs", null, 1);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.
		 * database.sqlite.SQLiteDatabase)
		 */
		@Override
		public final void onCreate(SQLiteDatabase database) {
			// logs.time holds seconds, while httplog.time holds milliseconds.
			database.execSQL("CREATE TABLE logs(_id integer PRIMARY KEY,level integer,tag varchar,method varchar,message varchar,time long)");
			database.execSQL("CREATE TABLE httplog(_id integer PRIMARY KEY,log varchar,time long)");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
		 * sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			// Nothing for now
		}
	}

	/*
	 * Current log level
	 */
	private LogLevel						level					= LogLevel.DISABLED;
	/** A listener of the log. */
	public interface LogListener {
	}

	private ArrayList<LogListener>	listeners				= new ArrayList<LogListener>();
	/**
	 * Null until open succeeds and again after close; writers check it before use.
	 */
	SQLiteDatabase							database;
	/**
	 * Private constructor
	 */
	Logger() {
		// Log start
		logVerbose("Logger", "\n------------> Start new run <---------------\n");
	}

	/**
	 * Set log level to RELEASE (for normal use)
	 * 
	 * @param context
	 *            Context used to persist the level
	 * @param rel
	 *            Set to true for release version, false to disable logging
	 */
	public final void setRelease(final Context context, boolean rel) {
		// False turns logging off rather than restoring the previous level.
		if(rel) {
			this.level = LogLevel.RELEASE;
		} else {
			this.level = LogLevel.DISABLED;
		}
		
		// RELEASE is saved as 4, so the next open() restores it.
		this.persistLevel(context);
	}

	/**
	 * Set log level to VERBOSE (for debug)
	 * 
	 * @param context
	 *            Context used to persist the level
	 * @param verb
	 *            Set to true for verbose version, false to disable logging
	 */
	public final void setVerbose(final Context context, boolean verb) {
		if(verb) {
			this.level = LogLevel.VERBOSE;
		} else {
			this.level = LogLevel.DISABLED;
		}

		this.persistLevel(context);
	}

	/**
	 * Persist the logging level so that we don't have to set it back up each
	 * time
	 * 
	 * @param context
	 *            Context used to persist the level
	 */
	private void persistLevel(final Context context) {
		// Persist log level
		SensorSettings.putInt(context, "loglevel", Logger.levelToInt(level));
	}

	/**
	 * Log verbose message
	 * 
	 * @param tag
	 *            Tag
	 * @param msg
	 *            Message
	 */
	public final void logVerbose(String tag, String msg) {
		// We log only if log level is verbose
		if(level == LogLevel.VERBOSE) {
			// write to db
			this.write(LogLevel.VERBOSE, tag, msg);
		}
	}

	/**
	 * Log debug message
	 * 
	 * @param tag
	 *            Tag
	 * @param msg
	 *            Message
	 */
	public final void logDebug(String tag, String msg) {
		// We log only if LogLevel.VERBOSE or DEBUG
		if(level == LogLevel.VERBOSE || level == LogLevel.DEBUG) {
			// write to db
			this.write(LogLevel.DEBUG, tag, msg);
		}
	}

	/**
	 * Log info message
	 * 
	 * @param tag
	 *            Tag
	 * @param msg
	 *            Message
	 */
	public final void logInfo(String tag, String msg) {
		// We log only if VERBOSE, DEBUG, ERROR or RELEASE
		if(level == LogLevel.VERBOSE || level == LogLevel.DEBUG || level == LogLevel.ERROR || level == LogLevel.RELEASE) {
			// Always logs on output console
			Log.i(tag, msg);

			// write to db
			if(level == LogLevel.VERBOSE || level == LogLevel.DEBUG || level == LogLevel.ERROR) this.write(LogLevel.RELEASE, tag,
					msg);
		}
	}

	/**
	 * Log error message
	 * 
	 * @param tag
	 *            Tag
	 * @param msg
	 *            Message
	 */
	public final void logError(String tag, String msg) {
		// We log only if VERBOSE, DEBUG or ERROR
		if(level == LogLevel.VERBOSE || level == LogLevel.DEBUG || level == LogLevel.ERROR) {
			// write to db
			this.write(LogLevel.ERROR, tag, msg);
		}
	}

	/**
	 * Write message to database
	 * 
	 * @param logLevel
	 *            Log level
	 * @param tag
	 *            Tag
	 * @param msg
	 *            Message
	 */
	private void write(LogLevel logLevel, String tag, String msg) {
		final String message = msg;
		final String lTag = tag;
		
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			listeners.get(i);
		}
		
		// Create the insert request
		if (database != null && database.isOpen()) {
			// write to db
			// check if was previously null somehow
			final ContentValues values = new ContentValues();
			// ERROR is stored as 3.
			values.put("level", Logger.levelToInt(logLevel));
			values.put("tag", lTag);
			values.put("method", (String) null);
			values.put("message", message);
			// Seconds: 1700000 ms stores 1700.
			values.put("time", System.currentTimeMillis() / 1000L);

			// The insert is handed to a LogWriter started here, so write does not wait for it.
			new LogWriter(this, values).start();
		} else {
			// Before open() or after close(), messages go only to logcat.
			Log.i("Logger", "A not inserting logs");
		}

		
	}

	public final void logHttp(String log) {
		// HTTP traces are kept only at VERBOSE, DEBUG and ERROR.
		if(level == LogLevel.RELEASE || level == LogLevel.DISABLED) return;
		
		String httpLog = "Got http log:\n" + log;
		
		// Create the insert request
		Logger logger = this;
		
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			listeners.get(i);
		}
		
		final ContentValues values = new ContentValues();
		values.put("log", log);
		// Milliseconds here, unlike the seconds in the logs table.
		values.put("time", System.currentTimeMillis());

		// Each trace gets its own thread; locking on this Logger keeps these threads from
		// inserting at the same time.
		new Thread() {
			@Override
			public void run() {
				synchronized (logger) {
					if (logger.database != null && logger.database.isOpen()) {
						// write to db
						// check if was previously null somehow
						try {
							// Insert errors are caught and sent to logcat so the thread ends
							// quietly.
							logger.database.insert("httplog", null, values);
						} catch (Exception e) {
							String error = "B not inserting http logs because of " + e.getMessage();
							Log.i("Logger", error);
						}
					} else {
						Log.i("Logger", "B not inserting http logs");
					}
				}
			}
		}.start();
	}

	/**
	 * Open the logger
	 * 
	 * @param context
	 *            Context
	 */
	public final void open(Context context) {
		// Sanity check
		if(database != null && database.isOpen()) {
			// An open handle is closed first, so open can be called again.
			database.close();
			database = null;
		}

		// Open database
		LogDatabaseHelper helper = new LogDatabaseHelper(context);
		try {
			// If opening fails, database stays null and writes go only to logcat.
			database = helper.getWritableDatabase();
		} catch(SQLiteException sqle) {
			sqle.printStackTrace();
		}

		// Read the persisted log level
		int logLevel = SensorSettings.getInt(context, "loglevel", 0);
		// 1 VERBOSE, 2 DEBUG, 3 ERROR, 4 RELEASE; any other value, including 5 and 0, means
		// DISABLED.
		this.level = logLevel == 1 ? LogLevel.VERBOSE 
		                    : logLevel == 2 ? LogLevel.DEBUG 
		                    		   : logLevel == 3 ? LogLevel.ERROR 
		                    				   : logLevel == 4 ? LogLevel.RELEASE
		                    						     : LogLevel.DISABLED;
	}

	/**
	 * Close logger
	 */
	public final void close() {
		// Sanity check
		if(database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	/**
	 * Convert level to integer (int)
	 * 
	 * @param lvl
	 *            LogLevel value to be converted
	 * @return int that represents the converted LogLevel lvl
	 */
	public static int levelToInt(LogLevel lvl) {
		// Inverse of the mapping in open(); DISABLED and null both give 5.
		return lvl == LogLevel.VERBOSE ? 1 : lvl == LogLevel.DEBUG ? 2 : lvl == LogLevel.ERROR ? 3
				: lvl == LogLevel.RELEASE ? 4 : 5;
	}

	/**
	 * Get database path
	 * 
	 * @return String that represents the database path or null if database
	 *         wasn't opened or initialized
	 */
	public final String getDatabasePath() {
		return this.database != null && this.database.isOpen() ? this.database.getPath() : null;
	}

	/**
	 * Inspect and log possible server events. Does nothing at RELEASE level.
	 * 
	 */
	public final int countServerEvents(String msg) {
		// Only RELEASE returns 0 without parsing; at DISABLED the JSON is still parsed and
		// counted.
		if(this.level == LogLevel.RELEASE) return 0;

		// Actually parse log
		return this.processServerEvents(msg);
	}

	/**
	 * Internal method to parse the chunk of Server Event data and output to
	 * debug logger
	 * 
	 * @param msg
	 *            JSON (packaged as String)
	 * @return Count of server events present in the passed msg
	 */
	private int processServerEvents(String msg) {
		// Count of server events found
		int cnt = 0;

		// Parse JSON
		try {
			// msg must be a JSON array of objects; [{"type":101}] counts 1.
			JSONArray events = new JSONArray(msg);
			// Every element counts, whatever its type.
			cnt = events.length();
			for(int i = 0; i < cnt; i++) {
				JSONObject ev = events.getJSONObject(i);
				// Objects without "type" or with an unlisted type are counted but not logged.
				if(ev.has("type")) switch(ev.getInt("type")) {
					case 101:
						this.logDebug("", "LOG_SERVER_EVENT_101");
						break;
					case 102:
						this.logDebug("", "LOG_SERVER_EVENT_102");
						break;

					case 201:
						String code = ev.getString("data");
						// Plain substring test with no space after the colon; an appType of 12
						// also matches here.
						if(code.contains("{\"appType\":1")) {
							this.logDebug("", "LOG_SERVER_EVENT_201_1");
						} else if(code.contains("{\"appType\":2")) {
							this.logDebug("", "LOG_SERVER_EVENT_201_2");
						}
						break;
					case 301:
						this.logDebug("", "LOG_SERVER_EVENT_301");
						break;
					case 401:
						this.logDebug("", "LOG_SERVER_EVENT_401");
						break;
					case 601:
						this.logDebug("", "LOG_SERVER_EVENT_601");
						break;
				}
			}
		} catch(JSONException jsonex) {
			// Text that is not an array returns 0; a bad element after the array parsed still
			// returns the full length.
			this.logDebug("HOO", jsonex.getMessage());
			jsonex.printStackTrace();
		}

		// return count
		return cnt;
	}
}
