/*
 * Opens one SQLite file holding a single transactions table, lazily on first use, and caches the
 * writable handle until close. Reads come back ordered by _id, oldest first. Where clauses pass
 * through as raw SQL with no bound arguments.
 */
package com.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offerwall SDK's store of transactions: tbl_transaction(_id, t_id, points, type,
 * app_install_type, package_name, status). The conditions are the callers' SQL.
 */
public class DataBase extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	public DataBase(Context context) {
		super(context.getApplicationContext(), "tellalin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_transaction (_id INTEGER PRIMARY KEY AUTOINCREMENT, t_id TEXT, points TEXT, type TEXT,"
				+ " app_install_type TEXT, package_name TEXT, status TEXT)");
	}

	/**
	 * onUpgrade does nothing, so raising the version number alone leaves the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public DataBase open() {
		database = getWritableDatabase();
		return this;
	}

	@Override
	public synchronized void close() {
		super.close();
		database = null;
	}

	private SQLiteDatabase database() {
		// Any call after close reopens the file, because close clears the cached handle.
		return database != null ? database : open().database;
	}

	public long insert(String table, ContentValues values) {
		return database().insert(table, null, values);
	}

	/** Every row, oldest first. */
	public Cursor fetchAllAlerts(String table, int unused) {
		return database().query(table, null, null, null, null, null, "_id");
	}

	public Cursor fetchAlert(String table, int unused, String where) {
		return database().query(table, null, where, null, null, null, "_id");
	}

	public void deleteAlert(String table, int unused, int rowId) {
		// The row id is bound as an argument; an id with no row deletes nothing.
		database().delete(table, "_id = ?", new String[] {String.valueOf(rowId)});
	}

	/** Sets the status of the rows matching where. */
	public void updateStatus(DataBase db, String table, int unused, String where, String status, Context context) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Writes through the db argument's connection, not this instance's. A null where updates
		// every row.
		db.database().update(table, values, where, null);
	}

	/** Column col of the first row matching where, or "". */
	public String getRecord(DataBase db, String table, int unused, String where, Context context, int col) {
		try (Cursor cursor = db.fetchAlert(table, unused, where)) {
			// col is a zero-based index in table order, so 1 reads t_id. No match gives "", and
			// the cursor is closed either way.
			return cursor.moveToFirst() ? cursor.getString(col) : "";
		}
	}
}
