/*
 * Handles the reply to an external user id upload started by SensorService.sendExternalUserId. A
 * success or a 4xx error response removes the stored external_user_id, so no later call resends
 * it. A failure with an exception queues sendExternalUserId again, which rereads the stored id
 * when it runs.
 */
package com.evtaria.sensor.service;

import android.content.Context;

import com.evtaria.http.RestClient;
import com.evtaria.http.Response;
import com.evtaria.core.Logger;

final class ExternalUserIdCallback extends RestClient.StringCallback {
  final SensorService service;
  final Context context;

  ExternalUserIdCallback(SensorService service, Context context) {
    this.service = service;
    this.context = context;
  }

  @Override
  public final void onErrorResponse(Response errorResponse) {
    // Only 400 to 499 counts as a permanent rejection; a null response or any other status goes to
    // the base handling and the id is kept.
    if (errorResponse != null
        && (errorResponse.getStatusCode() >= 400 && errorResponse.getStatusCode() <= 499)) {
      Logger.INSTANCE.logDebug(SensorService.logTag,
          "Bad external user id. No retires. Response: " + errorResponse.getBody());
      SensorSettings.remove(context, "external_user_id");
    } else {
      super.onErrorResponse(errorResponse);
    }
  }

  @Override
  public final void onSuccess(String response) {
    Logger.INSTANCE.logDebug(SensorService.logTag,
        "Sending user id success");

    SensorSettings.remove(context, "external_user_id");
  }

  @Override
  public final void onFailure(Exception exception) {
    Logger.INSTANCE.logDebug(SensorService.logTag,
        "Sending user id failed : " + exception.getMessage());
    Runnable retryTask = new Runnable() {
      @Override
      public final void run() {
        service.sendExternalUserId(context);
      }
    };

    if (service.handler != null) {
      // 1000 * 60 * 5 = 300000 ms, five minutes; with no handler no retry is queued, but the base
      // failure handling still runs.
      service.handler.postDelayed(retryTask, 1000 * 60 * 5);
    }

    super.onFailure(exception);
  }
}
