/*
 * Reads and writes upload tokens and device ids for the BasePrefs store named "devices", with
 * empty-string defaults on every read.
 */
package com.evvarel.beauty.data.preference;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePrefs;

public class DevicePrefs extends BasePrefs {

    public DevicePrefs(Context context) {
        super(context, "devices");
    }

    public void setLastUploadToken(String lastUploadToken) {
        edit().putString("last_upload_token", lastUploadToken);
    }

    public String getLastUploadToken() {
        return preferences.getString("last_upload_token", "");
    }

    public void setDeviceId(String deviceId) {
        edit().putString("device_id", deviceId);
    }

    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    public String getLastUploadGetuiToken() {
        return preferences.getString("last_upload_getui_token", "");
    }

    public void setLastUploadGetuiToken(String token) {
        // Commits immediately, so the value is persisted before the call returns.
        edit().putString("last_upload_getui_token", token).commit();
    }

    public String getDeviceIdGetui() {
        return preferences.getString("device_id_getui", "");
    }

    public void setDeviceIdGetui(String id) {
        edit().putString("device_id_getui", id).commit();
    }

}
