/*
 * Lazy singleton that keeps the application context and caches the string returned by
 * AppUtils.getVersionName as the device id.
 */
package com.evvarel.beauty.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.AppUtils;

public class DeviceIdCache {

    private static DeviceIdCache instance;

    String deviceId;
    protected Context context;

    public static DeviceIdCache getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdCache(context.getApplicationContext());
        }
        return instance;
    }

    protected DeviceIdCache(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        // The string is fetched again on each call while it is null or empty, and cached once
        // non-empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getVersionName(context);
        }
        return deviceId;
    }
}
