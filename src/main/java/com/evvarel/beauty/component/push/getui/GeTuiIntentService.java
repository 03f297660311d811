/*
 * Receives GeTui SDK callbacks. Message payloads go to PushNotifier as JSON text. A new client id
 * is passed to DeviceManager as the GeTui token, which uploads it only when it has changed. The
 * remaining callbacks do nothing.
 */
package com.evvarel.beauty.component.push.getui;

import android.content.Context;

import com.evvarel.baselibrary.log.Logger;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.evvarel.beauty.component.push.PushNotifier;
import com.evvarel.beauty.component.push.device.DeviceManager;

public class GeTuiIntentService extends GTIntentService {
  @Override
  public void onReceiveServicePid(Context context, int i) {

  }

  @Override
  public void onReceiveOnlineState(Context context, boolean b) {

  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
    byte[] payload = gtTransmitMessage.getPayload();
    if (payload != null) {
      // Bytes are decoded with the platform default charset; a null payload is skipped without any
      // handling.
      String data = new String(payload);
      try {
        // Any exception while handling the push json is logged and not rethrown, so one bad payload
        // does not end the callback with an error.
        PushNotifier.getInstance().handlePushJson(data);
      } catch (Exception ex) {
        Logger.errorWithThrowable("GeTuiIntentService", "handlePushJson: ", ex);
      }
    }
  }

  @Override
  public void onReceiveClientId(Context context, String s) {
    // Called with the SDK's client id; an empty id is dropped inside setGeTuiToken.
    DeviceManager.getInstance().setGeTuiToken(s);
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

  }
}
