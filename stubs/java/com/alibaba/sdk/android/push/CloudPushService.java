// Stand-in for the Ali cloud push SDK's CloudPushService (no push service can be had here).
// Registering gives this install a device id made on the device and reports success.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;

    public synchronized void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }
}
