/*
 * Starts the Alibaba cloud push service and asks it to register this app. Once registration
 * succeeds, it hands the SDK's device id to DeviceManager for upload. Xiaomi and Huawei channel
 * registration follows. One eagerly created instance serves all callers.
 */
package com.evvarel.beauty.component.push.ali;

import android.app.Application;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.evvarel.beauty.component.push.device.DeviceManager;

public class AliPushManager {
  private static AliPushManager instance = new AliPushManager();

  private AliPushManager() {
  }

  public static AliPushManager getInstance() {
    return instance;
  }

  public void init(Application application) {
    PushServiceFactory.init(application);

    PushServiceFactory.getCloudPushService().register(application, new CommonCallback() {
      @Override
      public void onSuccess(String s) {
        // The callback's string argument is not used; the id is read back from the cloud push
        // service through getDeviceId.
        DeviceManager.getInstance().setAliToken(getDeviceId());
      }

      @Override
      public void onFailed(String errorMsg, String errorMsg2) {

      }
    });

    registerMiPush(application);
    registerHuaWei(application);
  }

  private void registerMiPush(Application application) {
    MiPushRegister.register(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
  }

  private void registerHuaWei(Application application) {
    HuaWeiRegister.register(application);
  }

  public String getDeviceId() {
    return PushServiceFactory.getCloudPushService().getDeviceId();
  }
}
