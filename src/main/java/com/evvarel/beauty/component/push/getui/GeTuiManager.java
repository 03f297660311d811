/*
 * Starts the GeTui SDK with GeTuiPushService as its service and GeTuiIntentService as the receiver
 * of its callbacks. It reads the client id back using the application instance.
 */
package com.evvarel.beauty.component.push.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.evvarel.beauty.MyApplication;

public class GeTuiManager {
  private static GeTuiManager instance = new GeTuiManager();

  private GeTuiManager() {
  }

  public static GeTuiManager getInstance() {
    return instance;
  }

  public void init(Context context) {
    PushManager.getInstance().initialize(context.getApplicationContext(), GeTuiPushService.class);
    PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GeTuiIntentService.class);
  }

  public String getDeviceId() {
    return PushManager.getInstance().getClientid(MyApplication.getInstance());
  }
}
