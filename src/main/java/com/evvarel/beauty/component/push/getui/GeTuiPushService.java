/*
 * Service shell that forwards every lifecycle call to GTServiceManager. onStartCommand calls super
 * but returns the SDK's result, so the SDK decides how the system restarts the service. onBind
 * returns whatever binder the SDK gives.
 */
package com.evvarel.beauty.component.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;

public class GeTuiPushService extends Service {
  @Override
  public void onCreate() {
    super.onCreate();
    GTServiceManager.getInstance().onCreate(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return GTServiceManager.getInstance().onBind(intent);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    GTServiceManager.getInstance().onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    GTServiceManager.getInstance().onLowMemory();
  }
}
