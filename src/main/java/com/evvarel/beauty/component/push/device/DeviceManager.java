/*
 * Uploads push tokens from two providers to the server and keeps the results in DevicePrefs.
 * setAliToken and setGeTuiToken upload a token only when it is non-empty and differs from the last
 * uploaded one. A successful upload stores that token and the server-issued id. unregisterAll
 * deletes both stored ids on the server and then clears the prefs. BindRequest.execute forgets the
 * uploaded tokens, so the next set call uploads again.
 */
package com.evvarel.beauty.component.push.device;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.DevicePrefs;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class DeviceManager {
  private static DeviceManager instance;

  /**
   * Created lazily on first use from the application instance; the private constructor keeps only
   * the application context.
   */
  public static DeviceManager getInstance() {
    if (instance == null) {
      instance = new DeviceManager(MyApplication.getInstance());
    }
    return instance;
  }

  protected Context appContext;
  private DevicePrefs store;

  private DeviceManager(Context context) {
    this.appContext = context.getApplicationContext();
    store = new DevicePrefs(appContext);
  }

  public void setAliToken(String token) {
    // Comparing with the last uploaded token turns repeated SDK callbacks with the same token into
    // no-ops; an empty or null token is ignored.
    if (!TextUtils.isEmpty(token) && !store.getLastUploadToken().equals(token)) {
      registerAli(token);
    }
  }

  private void registerAli(final String token ) {
    registerDeviceApi(RegisterDevice.TYPE_ANDROID_ALI, token)
        .subscribe(new ApiSubscriber<String>() {
          @Override
          public void onSuccess(String s) {
            // The token is saved only here, so a failed upload leaves the old value and the same
            // token is uploaded again on the next call.
            store.setLastUploadToken(token);
            store.setDeviceId(s);
            store.commit();
          }

          @Override
          public void onApiError(ApiException e) {
          }
        });
  }

  public void setGeTuiToken(String token) {
    if (!TextUtils.isEmpty(token) && !store.getLastUploadGetuiToken().equals(token)) {
      registerGeTui(token);
    }
  }

  private void registerGeTui(final String token) {
    registerDeviceApi(RegisterDevice.TYPE_ANDROID_GETUI, token)
        .subscribe(new ApiSubscriber<String>() {
          @Override
          public void onSuccess(String s) {
            Logger.debug("DeviceManager", "registerGeTui onSuccess: " + s);

            store.setLastUploadGetuiToken(token);
            store.setDeviceIdGetui(s);
            store.commit();
          }

          @Override
          public void onApiError(ApiException e) {
            Logger.debugWithThrowable("DeviceManager", "registerGeTui onFailure: ", e);
          }
        });
  }

  public Observable<Object> unregisterAll() {
    // zip waits for one result from each delete. An empty id yields null at once, so with no
    // stored ids nothing reaches the server. Nothing runs until the returned Observable is
    // subscribed.
    return Observable.zip(unregisterApi(store.getDeviceId()), unregisterApi(store.getDeviceIdGetui()), new Func2<Object, Object, Object>() {
      @Override
      public Object call(Object object, Object object2) {
        return null;
      }
    })
        .doOnNext(new Action1<Object>() {
          @Override
          public void call(Object o) {
            Logger.debug("DeviceManager", "unregister: ");
            // Local ids are cleared on success and, below, on error as well, so a failed server
            // delete still drops them.
            store.clear();
          }
        })
        .doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            Logger.debugWithThrowable("DeviceManager", "unregister: ", e);
            store.clear();
          }
        })
        .compose(RxUtils.<Object>subscribeIoObserveMain());
  }

  /**
   * Binds this device to the account just signed in: executing it forgets which push ids were
   * uploaded, so the next setAliToken/setGeTuiToken register them again under the new session.
   */
  public BindRequest bindDevice() {
    return new BindRequest();
  }

  public class BindRequest {
    /**
     * Only the last-upload tokens are reset; the stored device ids stay until unregisterAll clears
     * them.
     */
    public void execute() {
      store.setLastUploadToken("");
      store.setLastUploadGetuiToken("");
      store.commit();
    }
  }

  public DevicePrefs getStore() {
    return store;
  }

  /**
   * Sends the token with its provider type and maps the unwrapped response to its id, which
   * callers save as the device id for later deletion.
   */
  private Observable<String> registerDeviceApi(String type, String token) {
    RegisterDevice device = new RegisterDevice();
    device.device_token = token;
    device.type = type;
    return ApiClient.getInstance().getApi()
        .registerDevice(device)
        .compose(RxUtils.subscribeIoObserveMain())
        .compose(ResponseTransformers.<RegisterDeviceResponse>unwrapBody())
        .map(new Func1<RegisterDeviceResponse, String>() {
          @Override
          public String call(RegisterDeviceResponse response) {
            return extractId(response);
          }

          public String extractId(RegisterDeviceResponse response) {
            return response.id;
          }

        });

  }

  // Emits null right away when there is no id to unregister, so zip still completes
  private Observable<Object> unregisterApi(String deviceId) {
    Observable<Object> observable;
    if (TextUtils.isEmpty(deviceId)) {
      observable = Observable.just(null);
    } else {
      Logger.debug("DeviceManager", "invokeUnregisterApi: " + deviceId);
      observable = ApiClient.getInstance().getApi()
          .deleteDevice(deviceId)
          .compose(ResponseTransformers.unwrapBody());
    }
    return observable;
  }
}
