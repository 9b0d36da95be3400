package com.evtaria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;

import com.evtaria.core.AesCipher;
import com.evtaria.core.Logger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Responsible for storing and retrieving event logs and the user profile.
 * Columns marked as encrypted are handled with an AES cipher.
 */
public class EventDatabase extends SQLiteOpenHelper {
    /**
     * Shared database handle.
     */
    private static volatile SQLiteDatabase database;

    /**
     * Log tag for debugging purposes.
     */
    private static final String logTag = EventDatabase.class.getSimpleName();

    /**
     * Table for event information.
     */
    private TableSchema eventTable;

    /**
     * Table for event log information.
     */
    private TableSchema eventLogTable;

    /**
     * Table for user profile information.
     */
    private TableSchema userProfileTable;

    /**
     * Cipher for database encryption.
     */
    private final AesCipher cipher;

    /**
     * Create a new database instance.
     * @param context Context used to open the database.
     * @param masterKey Database name, also used to derive the encryption key.
     */
    public EventDatabase(Context context, String masterKey) {
        // Version 1 is passed here and onUpgrade does nothing. Raising the version would open
        // existing files without changing their schema.
        super(context, masterKey, null, 1);

        // create event table schema
        eventTable = new TableSchema("event_tbl");
        eventTable.addColumn(createColumn("_id", ColumnDef.ColumnType.INTEGER, false));
        eventTable.addColumn(createColumn("time", ColumnDef.ColumnType.BIGINT, false));
        eventTable.addColumn(createColumn("event_type", ColumnDef.ColumnType.TINYINT, true));

        // create event log table schema
        eventLogTable = new TableSchema("event_log_tbl");
        eventLogTable.addColumn(createColumn("_id", ColumnDef.ColumnType.INTEGER, false));
        eventLogTable.addColumn(createColumn("event", ColumnDef.ColumnType.VARCHAR, true));
        eventLogTable.addColumn(createColumn("time", ColumnDef.ColumnType.LONG, false));
        eventLogTable.addColumn(createColumn("length", ColumnDef.ColumnType.INTEGER, true));

        // create user profile table schema
        userProfileTable = new TableSchema("user_profile_tbl");
        userProfileTable.addColumn(createColumn("user", ColumnDef.ColumnType.VARCHAR, true));
        userProfileTable.addColumn(createColumn("profile", ColumnDef.ColumnType.VARCHAR, true));

        // Create encryption cipher for database
        String[] lHashParts = {
          "KEY_PART_00",
          "KEY_PART_01",
          "KEY_PART_02",
          "KEY_PART_03",
          "KEY_PART_04",
          "KEY_PART_05",
          "KEY_PART_06",
          "KEY_PART_07",
          "KEY_PART_08",
          "KEY_PART_09",
          "KEY_PART_10",
          "KEY_PART_11",
          "KEY_PART_12",
          "KEY_PART_13",
          "KEY_PART_14",
          "KEY_PART_15",
          "KEY_PART_16",
          "KEY_PART_17",
          "KEY_PART_18",
          "KEY_PART_19"
        };

        StringBuffer buf = new StringBuffer();
        int len = String.valueOf(masterKey).length();
        // Each part index is (length * multiplier) % 20, so only the length of the name matters. A
        // 10-character name gives 310, 70, 30, 770 and 1230, which all map to index 10.
        // String.valueOf turns a null name into "null", so null behaves like any 4-character name.
        buf.append(lHashParts[(len * 31) % lHashParts.length]);
        buf.append(lHashParts[(len * 7) % lHashParts.length]);
        buf.append(lHashParts[(len * 3) % lHashParts.length]);
        buf.append(lHashParts[(len * 77) % lHashParts.length]);
        buf.append(lHashParts[(len * 123) % lHashParts.length]);

        // The key text is rebuilt from the name on every construction. Renaming the database
        // therefore changes the key, and rows encrypted under the old name can no longer be read.
        cipher = new AesCipher("AES/CBC/PKCS5Padding", buf.toString());
    }

    /**
     * Create the schema for the SQLite database tables.
     * @param db Database to operate on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table and column names must match the TableSchema definitions in the constructor,
        // because DbTable builds its statements from those. The SQL types here are what SQLite
        // records for each column.
        db.execSQL("CREATE TABLE event_tbl (_id INTEGER PRIMARY KEY, time BIGINT, event_type VARCHAR )");
        db.execSQL("CREATE TABLE event_log_tbl (_id INTEGER PRIMARY KEY, event VARCHAR,time LONG,length VARCHAR)");
        db.execSQL("CREATE TABLE user_profile_tbl (user VARCHAR PRIMARY KEY, profile VARCHAR)");
    }

    /**
     * Schema upgrades are not handled.
     * @param db Database to operate on.
     * @param oldVersion Version being upgraded from.
     * @param newVersion Version being upgrading to.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Open a database connection if none exists already.
     * This method is thread-safe.
     * @return <code>true</code> if the database is open, <code>false</code>
     * otherwise.
     */
    public final boolean ensureOpen() {
        // The handle is static, so every EventDatabase instance shares it. The check is repeated
        // inside the lock so that two threads racing here open the database only once.
        if (database == null) {
            synchronized (EventDatabase.class) {
                if (database == null) {
                    try {
                        // If opening fails, the handle stays null. Every method that checks the
                        // handle then becomes a no-op that returns its default value.
                        database = getWritableDatabase();
                    } catch (Exception e) {
                        Logger.INSTANCE.logError(logTag, "Failed to open database: " + e.getMessage());
                    }
                }
            }
        }

        // A false result means the open failed. The next call tries to open again.
        return database != null;
    }

    /**
     * Close the current database connection if one has been opened. To open a
     * connection again, call {@link #ensureOpen()}.
     * This method is thread-safe.
     */
    @Override
    public void close() {
        // The handle is cleared after closing so that ensureOpen can reopen it later.
        if (database != null) {
            synchronized (EventDatabase.class) {
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Get the number of event logs in the database.
     * @return Number of event logs stored.
     */
    public static int countEventLogs() {
        return countRows("event_log_tbl");
    }

    /**
     * Get the number of rows in a table.
     * @return Number of rows stored in the table.
     */
    private static int countRows(String tName) {
        // When the database is not open, the count is 0.
        long count = 0;

        if (EventDatabase.database != null) {
            String countQ = "select count(*) from " + tName;
            SQLiteStatement statement = null;

            try {
                statement = database.compileStatement(countQ);
                count = statement.simpleQueryForLong();
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        }

        // The count is narrowed to int and would wrap above Integer.MAX_VALUE rows.
        return (int)count;
    }

    /**
     * Insert a new incoming event into the event table.
     * @param time Time of the event in milliseconds.
     * @param type Unused; the stored event type is always 3.
     * @return Event identifier for the new row or -1 if there was an error.
     */
    public final int insertEvent(long time, int type) {
        // The result stays -1 if the insert throws or the database is not open. Any exception is
        // logged and swallowed.
        long eid = -1;

        try {
            DbTable table = new DbTable(database, eventTable, cipher);
            ContentValues values = new ContentValues();
            values.put("time", time);
            // The stored type is always 3, whatever value the caller passes.
            values.put("event_type", 0x3);

            SQLiteStatement statement = null;

            try {
                statement = table.prepareInsert(values);
                eid = statement.executeInsert();
            } catch (Exception e) {
                Logger.INSTANCE.logError(logTag, "Error inserting event: " + e.getMessage());
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase insertEvent Exception " + e.getMessage());
            eid = -1;
        }
        // Row ids above Integer.MAX_VALUE would wrap when cast to int.
        return (int)eid;
    }

    /**
     * Process an event log containing sensor logs.
     * @param json Sensor event logs.
     * @return Event log identifier for the new row or -1 if there was an error.
     */
    public final int insertEventLog(JSONObject json) {
        long elid = -1;

        try {
            if (EventDatabase.database != null) {
                // insert the event log with time and the length of the log
                String log = json.toString();
                ContentValues values = new ContentValues();
                values.put("event", log);
                values.put("time", System.currentTimeMillis());
                // The length is measured on the plain text, before any encryption of the column.
                values.put("length", log.length());

                DbTable table = new DbTable(database, eventLogTable, cipher);
                SQLiteStatement statement = null;

                try {
                    statement = table.prepareInsert(values);
                    elid = statement.executeInsert();
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error inserting event" + e.getMessage());
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
                String insertedMessage = "New Event Log inserted to db: " + elid;
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase insertEventLog Exception " + e.getMessage());
        }

        return (int)elid;
    }

    /**
     * Retrieve the oldest event log stored before the given time; collection
     * stops as soon as the batch is no longer empty.
     * @param ts Timestamp to fetch event logs before in milliseconds.
     * @param rowCount Not used.
     * @return A pair with the first element containing the identifier of the
     * last retrieved event and the second containing a formatted string
     * representation of the event logs. The first element may be 0 and the
     * second an empty JSON array if there were no new logs to fetch in the time
     * provided.
     */
    public final Pair<Integer, String> getOldEvents(long ts, int rowCount) {
        Integer lastRow = 0;
        StringBuilder batch = new StringBuilder("[");

        try {
            if (EventDatabase.database != null) {
                DbTable table = new DbTable(database, eventLogTable, cipher);
                RowCursor cursor = null;

                try {
                    // Rows are read in time order, but the caller deletes them by _id. This holds
                    // together only while ids grow with insertion time.
                    cursor = table.query(Arrays.asList("_id", "event"), "time < ?",
                            singleColumn("time"), singleValue(ts), "time ASC");

                    int len = 0;
                    // The first matching row is always taken, whatever its size.
                    if (cursor.moveToFirst()) {
                        // The id tracked here is the last row included in the batch. Callers pass
                        // it to deleteBatchedEventLog.
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append((String)cursor.getValue("event"));
                        len = batch.length();
                    }

                    // After the first row the batch holds at least "[" plus one character, so len
                    // is already 1 or more. The loop body never runs, and at most one log is
                    // returned.
                    while (cursor.moveToNext() && len < 1) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append(",").append((String)cursor.getValue("event"));
                        len = batch.length();
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error retrieving old events" + e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase getOldEvents Exception " + e.getMessage());
        }

        return Pair.create(lastRow, batch.append("]").toString());
    }

    /**
     * Retrieve event logs stored before the given time, oldest first, until
     * the batch reaches the given size.
     * @param ts Timestamp to fetch event logs before in milliseconds.
     * @param maxDataSize Max data size of the batch.
     * @return A pair with the first element containing the identifier of the
     * last retrieved event and the second containing a formatted string
     * representation of the event logs. The first element may be 0 and the
     * second an empty JSON array if there were no new logs to fetch in the time
     * provided.
     */
    public final Pair<Integer, String> getOldEventsByDataSize(long ts, long maxDataSize) {
        Integer lastRow = 0;
        StringBuilder batch = new StringBuilder("[");

        try {
            if (EventDatabase.database != null) {
                DbTable table = new DbTable(database, eventLogTable, cipher);
                RowCursor cursor = null;

                try {
                    cursor = table.query(Arrays.asList("_id", "event"), "time < ?",
                    singleColumn("time"), singleValue(ts), "time ASC");

                    // The length includes the opening bracket, but not the separators or the
                    // closing bracket yet to come.
                    int len = 0;
                    if (cursor.moveToFirst()) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append((String)cursor.getValue("event"));
                        len = batch.length();
                    }

                    // The size is checked before appending, so the batch can go past maxDataSize
                    // by one event. For example, with a limit of 100 and 60-character events, the
                    // length is 61 after the first event and 122 after the second, and then the
                    // loop stops.
                    while (cursor.moveToNext() && len < maxDataSize) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append(",").append((String)cursor.getValue("event"));
                        len = batch.length();
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error retrieving old events by data size: " + e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase getOldEventsByDataSize Exception " + e.getMessage());
        }

        return Pair.create(lastRow, batch.append("]").toString());
    }

    /**
     * Check whether any event logs were stored before the given time.
     * @param ts Timestamp in milliseconds.
     * @return <code>true</code> if at least one such event log exists.
     */
    public static boolean haveOldEvents(long ts) {
        boolean found = false;
        SQLiteStatement statement = null;

        try {
            // The timestamp is a long, so building the query by concatenation yields only digits.
            // If the database is not open, the call throws, the exception is caught, and the
            // result is false.
            String query = "select count(*) from event_log_tbl where time < " + ts;
            statement = EventDatabase.database.compileStatement(query);
            found = statement.simpleQueryForLong() > 0;
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase haveOldEvents Exception " + e.getMessage());
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return found;
    }

    /**
     * Retrieve up to the given number of event logs, oldest first.
     * @param batchSize Maximum number of event logs to retrieve.
     * @return A pair with the first element containing the identifier of the
     * last retrieved event and the second containing a formatted string
     * representation of the event logs. The first element may be 0 and the
     * second an empty JSON array if there were no logs to fetch.
     */
    public final Pair<Integer, String> getBatchedEventLog(int batchSize) {
        Integer lastRow = 0;
        StringBuilder batch = new StringBuilder("[");

        try {
            if (EventDatabase.database != null) {
                DbTable table = new DbTable(database, eventLogTable, cipher);
                RowCursor cursor = null;

                try {
                    // The limit is given as text. A batchSize of 0 or less is passed through to
                    // SQLite as it stands.
                    cursor = table.query(Arrays.asList("_id", "event"), null,
                    null, null, "time ASC", String.valueOf(batchSize));

                    if (cursor.moveToFirst()) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append((String)cursor.getValue("event"));
                    }

                    // With no size check, every row up to the limit is added.
                    while (cursor.moveToNext()) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append(",").append((String)cursor.getValue("event"));
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error retrieving batched event log: " + e.getMessage());
                } finally {
                    if (cursor != null) {
                       cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase getBatchedEventLog Exception " + e.getMessage());
        }

        return Pair.create(lastRow, batch.append("]").toString());
    }

    /**
     * Retrieve event logs, oldest first, until the batch reaches the given size.
     * @param maxDataSize Max data size of the batch.
     * @return A pair with the first element containing the identifier of the
     * last retrieved event and the second containing a formatted string
     * representation of the event logs. The first element may be 0 and the
     * second an empty JSON array if there were no logs to fetch.
     */
    public final Pair<Integer, String> getBatchedEventLogByDataSize(long maxDataSize) {
        Integer lastRow = 0;
        StringBuilder batch = new StringBuilder("[");

        try {
            if (EventDatabase.database != null) {
                DbTable table = new DbTable(database, eventLogTable, cipher);
                RowCursor cursor = null;

                try {
                    cursor = table.query(Arrays.asList("_id", "event"), null, null, null, "time ASC");

                    int len = 0;
                    if (cursor.moveToFirst()) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append((String)cursor.getValue("event"));
                        len = batch.length();
                    }

                    // This works like the time-bounded variant: the first row is always included,
                    // and the last appended row may exceed maxDataSize.
                    while (cursor.moveToNext() && len < maxDataSize) {
                        lastRow = (Integer) cursor.getValue("_id");
                        batch.append(",").append((String)cursor.getValue("event"));
                        len = batch.length();
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error retrieving batched event log by data size: " + e.getMessage());
                } finally {
                    if (cursor != null) {
                       cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase getBatchedEventLogByDataSize Exception " + e.getMessage());
        }

        return Pair.create(lastRow, batch.append("]").toString());
    }

    /**
     * Delete all event logs whose identifier is at most the given one.
     * @param eid Highest possible identifier for elements to process.
     * @return The number of rows affected or -1 if there was an error.
     */
    public static int deleteBatchedEventLog(int eid) {
        // The result stays -1 when the database is not open or the delete throws, which callers
        // can tell apart from 0 rows deleted.
        int rows = -1;

        try {
            if (EventDatabase.database != null) {
                // The eid is an int, so concatenating it gives a numeric condition. Every row with
                // an id up to and including eid is removed, including rows inserted after the
                // batch was read if their ids are lower.
                rows = EventDatabase.database.delete("event_log_tbl", "_id <= " + eid, null);
                String deletedMessage = "Rows deleted: " + rows;
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase deleteBatchedEventLog Exception " + e.getMessage());
        }

        return rows;
    }

    // User Profile metadata methods ******************************************

    /**
     * Get the user profile in the database.
     * @return User profile or null if none exists.
     */
    public final String getUserProfile() {
        String profile = null;

        try {
            if (EventDatabase.database != null) {
                final String[] PROJECTION = new String[] { "profile" };
                DbTable table = new DbTable(database, userProfileTable, cipher);
                RowCursor cursor = null;

                try {
                    // The table holds at most one row after updateUserProfile, so a limit of 1
                    // returns that row.
                    cursor = table.query(Arrays.asList(PROJECTION), null, null, null, null, "1");

                    // When the table is empty, the result is null.
                    if (cursor.moveToFirst()) {
                        profile = (String)cursor.getValue("profile");
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error retrieving user profile:" + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase getUserProfile Exception " + e.getMessage());
        }

        return profile;
    }

    /**
     * Update the user profile in the database.
     * @param user User the profile belongs to.
     * @param profile New user profile.
     * @return Row identifier of the inserted profile or -1 if there was an error.
     */
    public final int updateUserProfile(String user, String profile) {
        SQLiteStatement statement = null;
        long rows = -1;

        try {
            if (database != null) {
                // We only use one row for the user profile table
                database.delete("user_profile_tbl", null, null);

                ContentValues values = new ContentValues();
                values.put("user", user);
                values.put("profile", profile);

                DbTable table = new DbTable(database, userProfileTable, cipher);

                try {
                    statement = table.prepareInsert(values);
                    // The id of the new row is returned, not a count of rows.
                    rows = statement.executeInsert();
                } catch (Exception e) {
                    Logger.INSTANCE.logError(logTag, "Error inserting event: " + e.getMessage());
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase updateUserProfile Exception " + e.getMessage());
        }

        return (int)rows;
    }

    private static List<String> singleColumn(String column) {
        return Arrays.asList(new String[] { column });
    }

    private static List<Object> singleValue(Object value) {
        return Arrays.asList(value);
    }

    /**
     * The encrypted flag tells DbTable which columns go through the cipher on write and read.
     */
    private static ColumnDef createColumn(String name, ColumnDef.ColumnType type, boolean encrypted) {
        return (new ColumnDef(name, type, encrypted));
    }

    /**
     * This clears the profile table, and any failure is only logged. It does nothing when the
     * database is not open.
     */
    public static void deleteUserProfile() {
        try {
            if (database != null) {
                database.delete("user_profile_tbl", null, null);
            }
        } catch (Exception e) {
            Logger.INSTANCE.logError(logTag, "PGDatabase deleteUserProfile Exception " + e.getMessage());
        }
    }
}
