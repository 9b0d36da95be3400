/*
 * Single shared instance that keeps one EventDatabase helper and forwards event-log, old-event and
 * user-profile calls to it. Each forwarding method returns 0, null or false while the helper is
 * null, so calls before a successful open or after close do nothing. insertAsync runs the insert
 * on a background scheduler and reports the result to a Callback. deleteData closes the helper and
 * removes its database file.
 */
package com.evtaria.database;

import android.content.Context;
import android.util.Pair;

import com.evtaria.sensor.service.SensorSettings;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public enum DatabaseManager {
  INSTANCE;

  private static final String TAG = DatabaseManager.class.getSimpleName();

  /**
   * Must run before insertAsync, because the scheduler used there is created only here.
   */
  public boolean open(Context context) {
    scheduler = Executors.newScheduledThreadPool(1);
    return openDatabase(context);
  }

  private EventDatabase helper = null;
  private ScheduledExecutorService scheduler;

  /**
   * The database file name is the stored username plus ".db", so a username of "u1" opens "u1.db".
   * An existing helper is reused. If ensureOpen fails, the helper is cleared so the next open
   * builds a new one. A null context returns false.
   */
  private synchronized boolean openDatabase(Context context) {
    boolean success = false;

    // abort if we can't do anything
    if (context == null) {
      success = false;
    } else {
      String sUsername = SensorSettings.getString(context, "username");
      sUsername = sUsername + ".db";

      if (helper == null) {
        // The application context is passed so the helper does not hold on to the caller's
        // context.
        helper = new EventDatabase(context.getApplicationContext(), sUsername);
      }

      success = helper.ensureOpen();

      if (success == false) {
        helper = null;
      }
    }

    return success;
  }

  public synchronized void close() {
    if (helper != null) {
      helper.close();
      helper = null;
    }
  }

  public synchronized int countEntries(int limit) {
    int iRets = 0;
    if (helper != null) {
      // Returns whatever EventDatabase.deleteBatchedEventLog reports, or 0 when no helper is open.
      iRets = EventDatabase.deleteBatchedEventLog(limit);
    }
    return iRets;
  }

  public Pair<Integer, String> getRecord(int limit) {
    Pair<Integer, String> p = null;
    if (helper != null) {
            p = helper.getBatchedEventLog(limit);
    }
    return p;
  }

  public boolean hasPendingRecords() {
    return helper != null && EventDatabase.countEventLogs() > 0;
  }

  public int deleteBefore(long timestamp) {
    int iRets = 0;
    if (helper != null) {
            iRets = helper.insertEvent(timestamp, 3);
    }
    return iRets;
  }

  public boolean removeRecord(long timestamp) {
    boolean boolRets = false;
    if (helper != null) {
      boolRets = EventDatabase.haveOldEvents(timestamp);
    }
    return boolRets;
  }

  public Pair<Integer, String> getRecordAt(long timestamp) {
    Pair<Integer, String> p = null;
    if (helper != null) {
            p = helper.getOldEvents(timestamp, 1);
    }
    return p;
  }

  public Pair<Integer, String> getRecordRange(long startTimestamp, long stopTimestamp) {
    Pair<Integer, String> p = null;
    if (helper != null) {
            p = helper.getOldEventsByDataSize(startTimestamp, stopTimestamp);
    }
    return p;
  }

  public Pair<Integer, String> getLatestRecord(long timestamp) {
    Pair<Integer, String> p = null;
    if (helper != null) {
            p = helper.getBatchedEventLogByDataSize(timestamp);
    }
    return p;
  }

  public String getLastKey() {
    String key = null;
    if (helper != null) {
      key = helper.getUserProfile();
    }
    return key;
  }

  public int insertRecord(String newkey, String username) {
    int iRets = 0;
    if (helper != null) {
            iRets = helper.updateUserProfile(newkey, username);
    }
    return iRets;
  }

  public void clearAll() {
    if (helper != null) {
      EventDatabase.deleteUserProfile();
    }
  }

  /**
   * The task runs on the one-thread scheduler with no delay and locks this instance, so it waits
   * for any synchronized open, close or countEntries call. ret stays -1 when no helper is open,
   * and the callback, if given, receives it under the key "ret".
   */
  public synchronized void insertAsync(final JSONObject json, final Callback callback) {
    Runnable runLoop = new Runnable() {
      @Override
      public void run() {
        Integer ret = -1;
        synchronized (DatabaseManager.this) {
          if (helper != null) {
            ret = helper.insertEventLog(json);
          }
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ret", ret);
        if (callback != null) {
          callback.onResult(map);
        }
      }
    };
    scheduler.schedule(runLoop, 0, TimeUnit.MILLISECONDS);
  }

  public void deleteData(Context context) {
    // Closing first lets the helper release the file before the file with the same username-based
    // name is deleted.
    close();
    context.deleteDatabase(SensorSettings.getString(context, "username") + ".db");
  }

  public interface Callback {
    void onResult(HashMap<String, Object> result);
  }
}
