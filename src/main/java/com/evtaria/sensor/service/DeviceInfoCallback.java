/*
 * Handles the result of a device info upload that SensorService.sendDeviceInfoIfNeeded started,
 * keeping the push reason that was cleared from settings before the request. On failure it writes
 * the reason back and schedules a SEND_DEV_INFO broadcast on the service handler, which the
 * service's receiver turns into another attempt. On success it logs the reason and stores the
 * response.
 */
package com.evtaria.sensor.service;

import android.content.Intent;

import com.evtaria.core.Logger;
import com.evtaria.http.RestClient;

final class DeviceInfoCallback extends RestClient.StringCallback {
  final SensorService service;
  private int reason = -1;

  DeviceInfoCallback(SensorService service, int reason) {
    this.service = service;
    this.reason = reason;
  }

  @Override
  public final void onFailure(Exception exception) {
    Logger.INSTANCE.logDebug(SensorService.logTag,
        "Sending device info Fail: " + exception.getMessage());
    SensorSettings.putInt(service, "send_device_info", reason);
    SensorService.pendingDeviceInfoTask = new Runnable() {
      @Override
      public final void run() {
        // Cleared before broadcasting, so onDestroy finds no task left once this one has run.
        SensorService.pendingDeviceInfoTask = null;
        service.sendBroadcast(new Intent("com.pg.SEND_DEV_INFO"));
      }
    };
    // 1000 * 60 * 2 = 120000 ms, a two minute delay before the retry broadcast.
    service.handler.postDelayed(SensorService.pendingDeviceInfoTask, 1000 * 60 * 2);
  }

  @Override
  public final void onSuccess(String response) {
    if (reason == 1) {
      Logger.INSTANCE.logDebug("", "PUSH_DEVICE_INFO_USER_CREATION");
    } else if (reason == 2) {
      Logger.INSTANCE.logDebug("", "PUSH_DEVICE_INFO_SERVER_TRIGGER");
    } else if (reason == 3) {
      Logger.INSTANCE.logDebug("", "PUSH_DEVICE_INFO_OS_UPDATE");
    } else if (reason == 4) {
      Logger.INSTANCE.logDebug("", "PUSH_DEVICE_INFO_SDK_UPDATE");
    } else if (reason == 5) {
      Logger.INSTANCE.logDebug("", "PUSH_DEVICE_INFO_DATA_CHANGE");
    }
    Logger.INSTANCE.logDebug(SensorService.logTag,
        "Sending device info Success : " + response);
    SensorSettings.saveDeviceInfoResponse(service, response);
    SensorSettings.markDeviceInfoSent(service);
  }
}
