/*
 * Android service that starts the sensors held by SensorController and runs string commands that
 * reach it by three routes: the start intent's "command" extra, CMD_MSG messages from bound
 * clients, and broadcasts. onCreate registers the receiver, compares the stored OS and SDK
 * versions with the current ones to request device info pushes, and resends any stored external
 * user id. Each onStartCommand then starts the sensors at most once per instance and sends a
 * pending device info push. The callbacks use the handler and the static pendingDeviceInfoTask to
 * schedule retries.
 */
package com.evtaria.sensor.service;

import android.Manifest;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtaria.core.DeviceInfo;
import com.evtaria.core.Logger;
import com.evtaria.database.DatabaseManager;
import com.evtaria.http.RestClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SensorService extends Service {

  /**
   * Package-visible so both callbacks log under the service's tag.
   */
  static final String logTag = SensorService.class.getSimpleName();
  /**
   * Set by DeviceInfoCallback after a failed push, nulled by the task itself when it runs, and
   * flushed in onDestroy.
   */
  static Runnable pendingDeviceInfoTask = null;
  /**
   * Created in onCreate; the callbacks post their delayed retries on it.
   */
  ServiceHandler handler;
  /**
   * Instance state, so repeated start commands to the same instance never start the sensors twice.
   */
  private boolean sensorsStarted = false;
  private BroadcastReceiver commandReceiver;
  private Messenger messenger;

  // App -> Service
  static final int CMD_MSG = 3;

  public SensorService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    // messenger is built in onCreate, which Android runs before onBind.
    return messenger.getBinder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String startMessage = "--> calling on Start : " + sensorsStarted;
    boolean sensorsLoaded = true;
    boolean sensor4Required = SensorSettings.isSensor4Required(this);
    boolean sensor1Required = SensorSettings.isSensor1Required(this);
    boolean sensor2Required = SensorSettings.isSensor2Required(this);

    // A sensor counts only if its setting requires it; e.g. if sensor 1 is required and
    // getSensor(1) is null, nothing starts on this call and a later start command checks again.
    if (
        (sensor4Required && SensorController.INSTANCE.getSensor(4) == null)
            || (sensor1Required && SensorController.INSTANCE.getSensor(1) == null)
            || (sensor2Required && SensorController.INSTANCE.getSensor(2) == null)
        ) {
      Logger.INSTANCE.logDebug(logTag, "Not all sensors loaded...");
      sensorsLoaded = false;
    } else {
      Logger.INSTANCE.logDebug(logTag, "Required sensors loaded");
    }

    if (sensorsLoaded && !TextUtils.isEmpty(SensorSettings.getAppGuid(this)) && !sensorsStarted) {
      Logger.INSTANCE.logDebug(logTag, "Starting sensors...");
      SensorController.INSTANCE.startSensors();

      broadcastEvent("service started");
      sensorsStarted = true;

      // Settings sync is requested only together with the first sensor start of this instance.
      if (SensorSettings.needsSettingsSync(this)) {
        RestClient.syncSensorSettings(SensorSettings.getAppGuid(this), this);
      }
    }

    // Android passes a null intent when it restarts a sticky service.
    if (intent != null) {
      String command = intent.getStringExtra("command");

      if (command != null) {
        handleCommand(command);
      }
    }

    // Runs on every start command, even when the sensors did not start, since it needs only an app
    // guid.
    sendDeviceInfoIfNeeded();
    return START_STICKY;
  }

  @Override
  public void onCreate() {
    new ArrayList<>();
    commandReceiver = new CommandReceiver();
    handler = new ServiceHandler(this);
    // Messages from bound clients land in ServiceHandler and end up in handleCommand like the
    // other command routes.
    messenger = new Messenger(handler);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.evtaria.SensorService");
    filter.addAction("com.evtaria.api.debug.LogActivity");
    filter.addAction("com.pg.SAVE_LOGS");
    filter.addAction("com.pg.SEND_DEV_INFO");
    filter.addAction("com.pg.SEND_EXTERNAL_USER_ID");
    // Unregistered in onDestroy.
    registerReceiver(commandReceiver, filter);
    DatabaseManager.INSTANCE.deleteBefore(System.currentTimeMillis());

    // -1 means no version stored yet: the first run only records it; e.g. stored 29 with current
    // 30 stores 30 and requests a reason 3 push.
    final int osVersion = SensorSettings.getInt(this, "os_version", -1);
    if (osVersion == -1) {
      SensorSettings.putInt(this, "os_version", Build.VERSION.SDK_INT);
    } else if (osVersion != Build.VERSION.SDK_INT) {
      SensorSettings.putInt(this, "os_version", Build.VERSION.SDK_INT);
      // reason 3: OS update
      SensorSettings.requestDeviceInfoPush(this, 3);
    }

    final String sdkVersion = SensorSettings.getString(this, "sdk_version");
    final String currVersionSdk = DeviceInfo.getSdkVersion();
    if (TextUtils.isEmpty(sdkVersion)) {
      // no SDK version stored yet
      SensorSettings.putString(this, "sdk_version", currVersionSdk);
      // only if no device info push is set and no settings sync is needed
      if ((SensorSettings.getInt(this, "send_device_info", -1) == -1)
          && !SensorSettings.needsSettingsSync(this)) {
        // reason 4: SDK update
        SensorSettings.requestDeviceInfoPush(this, 4);
      }
    } else if (!currVersionSdk.equals(sdkVersion)) {
      // A changed SDK version always requests a push, unlike the first-store branch above.
      SensorSettings.putString(this, "sdk_version", currVersionSdk);
      SensorSettings.requestDeviceInfoPush(this, 4);
    }

    // Retries an id left stored after an earlier failure.
    sendExternalUserId(this);

    super.onCreate();
  }

  @Override
  public void onDestroy() {
    broadcastEvent(SensorSettings.EVENT_SERVICE_STOPPED);
    try {
      unregisterReceiver(commandReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Removes the delayed post and fires its broadcast at once, so a pending retry is not dropped
    // when the service goes away.
    if (pendingDeviceInfoTask != null) {
      handler.removeCallbacks(pendingDeviceInfoTask);
      pendingDeviceInfoTask.run();
    }

    super.onDestroy();
  }

  /**
   * Uses the same action as incoming commands; CommandReceiver acts on it only when a "command"
   * extra is present, so these event broadcasts carrying just "event" are not run as commands.
   */
  private void broadcastEvent(String eventName) {
    Intent i = new Intent();
    i.setAction("com.evtaria.SensorService");
    i.putExtra("event", eventName);
    sendBroadcast(i);
  }

  protected final void handleCommand(String command) {
    Logger.INSTANCE.logDebug(logTag,"Command received: " + command);

    // "stop" is handled here; every other command goes to SensorController.
    if (command.equals("stop")) {
      stopSelf();
    } else {
      SensorController.INSTANCE.executeCommand(command);
    }
  }

  private void sendDeviceInfoIfNeeded() {
    final String appGuid = SensorSettings.getAppGuid(this);

    // A missing value reads as 0, which means no pending push.
    int pushDeviceInfoReason = SensorSettings.getInt(this, "send_device_info", 0);

    // a non-zero value is the reason of a pending device info push
    if (!TextUtils.isEmpty(appGuid) && pushDeviceInfoReason != 0) {
      // will be restored if the request fails
      SensorSettings.putInt(this, "send_device_info", 0);
      // The reason was already cleared above, so a second trigger while this request is in flight
      // does not send again.
      RestClient.sendDeviceInfo(appGuid, DeviceInfo.getDeviceInfo(this).toString(), new DeviceInfoCallback(this, pushDeviceInfoReason));
    }
  }

  /**
   * The callback retries through this service but with the passed context.
   */
  void sendExternalUserId(Context context) {
    final String externalUserId = SensorSettings.getString(context, "external_user_id");
    if (!TextUtils.isEmpty(externalUserId)) {
      RestClient.sendExternalUserId(SensorSettings.getAppGuid(context), externalUserId,
          new ExternalUserIdCallback(this, context));
    }
  }

  public final void saveLogs() {
    String state = Environment.getExternalStorageState();
    if (checkCallingOrSelfPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
      Toast.makeText(SensorService.this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE + " : Permission missing.\nUnable to save logs.",
          Toast.LENGTH_SHORT).show();
    }
    // Copies the logger's database file into a PGLogs folder on external storage.
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      File sdCard = Environment.getExternalStorageDirectory();
      File dir = new File(sdCard.getAbsolutePath() + "/PGLogs");
      if (!dir.exists()) {
        dir.mkdirs();
      }
      DateFormat formatter = new SimpleDateFormat("HH:mm:s");
      // With "HH:mm:s", package com.example at 14:05:07 gives logs_com.example_14:05:7.db; seconds
      // are not padded.
      File file = new File(dir.getAbsolutePath() + "/logs_" + getPackageName() + "_"
          + formatter.format(new Date(System.currentTimeMillis())) + ".db");
      try {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        FileInputStream fileInputStream = new FileInputStream(new File(Logger.INSTANCE.getDatabasePath()));
        // Copies in 1000-byte chunks until read returns 0 or -1.
        byte[] buffer = new byte[1000];
        int read = fileInputStream.read(buffer, 0, buffer.length);
        if (read > 0) {
          fileOutputStream.write(buffer, 0, read);
          do {
            read = fileInputStream.read(buffer, 0, buffer.length);
            if (read > 0) {
              fileOutputStream.write(buffer, 0, read);
            }
          } while (read > 0);
        }
        fileInputStream.close();
        fileOutputStream.close();
        Toast.makeText(this, "Log saved at: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

    } else {
      Toast.makeText(this, "Please insert external storage", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The weak reference keeps queued messages from holding the service; messages that arrive after
   * it is collected are dropped.
   */
  final static class ServiceHandler extends Handler {
    private final WeakReference<SensorService> serviceRef;

    public ServiceHandler(SensorService service) {
      serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void handleMessage(Message msg) {
      final SensorService service = serviceRef.get();
      if (service != null) {
        switch (msg.what) {
          case CMD_MSG:
            // Only CMD_MSG carries a command, under the "command" key of the message bundle; other
            // what values go to the base Handler.
            final String command = msg.getData().getString("command");
            if (command != null) {
              service.handleCommand(command);
            }
            break;
          default:
            super.handleMessage(msg);
        }
      }
    }
  }

  /**
   * Dispatches each registered action; the service instance is captured once at construction.
   */
  protected class CommandReceiver extends BroadcastReceiver {
    private SensorService service;

    protected CommandReceiver() {
      service = SensorService.this;
    }

    @Override
    public void onReceive(Context c, Intent i) {
      String action = i.getAction();
      if (action.equals("com.evtaria.SensorService")) {
        Bundle data = i.getExtras();
        if (data != null) {
          String command = data.getString("command");
          if (command != null) {
            service.handleCommand(command);
          }
        }
      } else if (action.equals("com.evtaria.api.debug.LogActivity")) {
        try {
          Intent logActivity = new Intent("com.evtaria.api.debug.LogActivity");
          // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK;
          // ActivityNotFoundException is caught when no activity handles the action.
          logActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (i.getExtras() != null) {
            logActivity.putExtras(i.getExtras());
          }
          service.startActivity(logActivity);
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      } else if ("com.pg.SAVE_LOGS".equals(i.getAction())) {
        String appPackageName = i.getStringExtra("package");
        Toast.makeText(service, "from: " + appPackageName + " pack: " + service.getPackageName(), Toast.LENGTH_SHORT).show();
        // Logs are saved only when the "package" extra equals this app's package; a missing extra
        // never matches.
        if (service.getPackageName().equals(appPackageName)) {
          service.saveLogs();
        }
      } else if ("com.pg.SEND_DEV_INFO".equals(i.getAction())) {
        // Also the target of the retry broadcast that DeviceInfoCallback schedules.
        service.sendDeviceInfoIfNeeded();
      } else if ("com.pg.SEND_EXTERNAL_USER_ID".equals(i.getAction())) {
        service.sendExternalUserId(service);
      }
    }
  }
}
