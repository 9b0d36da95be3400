/*
 * Sensor that drives an AppMonitor. init builds the monitor and logs the sensor state. start
 * launches scanning only when the settings mark the app sensor both available and enabled.
 * destroy, also reached through the "stop app" command, stops the monitor. init must run before
 * start, because start only logs and returns while the monitor is null.
 */
package com.evtaria.sensor.app;

import android.content.Context;

import com.evtaria.api.PGSensorState;
import com.evtaria.core.Logger;
import com.evtaria.sensor.service.SensorSettings;
import com.evtaria.sensorcore.BaseSensor;

public class AppSensor extends BaseSensor {

  private final static String TAG = "AppSensor";

  private AppMonitor mAppMonitor;

  @Override
  public void init(Context context) {

    mAppMonitor = makeAppMonitor(context);

    /** Log app state */
    Logger.INSTANCE.logInfo("PGAgent", getName() + " State: " + sensorState(mAppMonitor.context).name());
  }

  /**
   * Public, non-final factory that init uses, so a subclass can return a different monitor.
   */
  public AppMonitor makeAppMonitor(Context context) {
    return new AppMonitor(context);
  }

  @Override
  public void start() {
    if (mAppMonitor == null) {
      Logger.INSTANCE.logDebug(TAG, "App Sensor not initialized");
      return;
    }

    if (sensorState(mAppMonitor.context) == PGSensorState.SENSOR_STATE_ENABLED) {
      Logger.INSTANCE.logDebug(TAG, "Starting app sensor");
      startRegularMonitors();
    } else {
      Logger.INSTANCE.logDebug(TAG, "App scanning not available");
    }
  }

  @Override
  public void destroy() {
    Logger.INSTANCE.logDebug(TAG, "Stopping app sensor");

    if (mAppMonitor != null) {
      mAppMonitor.stop();
    }
  }

  @Override
  public void processCommand(String cmd) {
    // Any other command string is ignored.
    if ("start app".equals(cmd)) {
      start();
    } else if ("stop app".equals(cmd)) {
      destroy();
    }
  }

  @Override
  public int getType() {
    return 2;
  }

  @Override
  public String getName() {
    return "App Sensor";
  }

  private void startRegularMonitors() {
    startAppScanner();
  }

  public void startAppScanner() {
    if (mAppMonitor != null) {
      mAppMonitor.start(-1);
    }
  }

  @Override
  public PGSensorState sensorState(Context context) {
    // If the sensor is not available, that result wins over the enabled flag. Otherwise the state
    // is ENABLED only when isAppSensorEnabled is true, and DISABLED if not.
    return (!SensorSettings.isAppSensorAvailable(context)) ? PGSensorState.SENSOR_STATE_NOT_AVAILABLE
        : (SensorSettings.isAppSensorAvailable(context) && SensorSettings.isAppSensorEnabled(context))
            ? PGSensorState.SENSOR_STATE_ENABLED : PGSensorState.SENSOR_STATE_DISABLED;
  }
}
