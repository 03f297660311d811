package cn.talrolor.meiya.notifications;

import android.content.Context;

import in.syvatia.util.BasePreference;

/**
 * All device-related keys live in the preference file named "devices".
 */
public class DevicesPreference extends BasePreference
{

    public DevicesPreference(Context context)
    {
        super(context, "devices");
    }

    public void setLastUploadToken(String token)
    {
        getEditor().putString("last_upload_token", token);
    }

    /**
     * Every getter here returns an empty string when its key is unset.
     */
    public String getLastUploadToken()
    {
        return preferences.getString("last_upload_token", "");
    }

    public void setDeviceId(String deviceId)
    {
        getEditor().putString("device_id", deviceId);
    }

    public String getDeviceId()
    {
        return preferences.getString("device_id", "");
    }

    public String getBatchTag() {
        return preferences.getString("xg_batch_tag", "");
    }

    public void setBatchTag(String tag) {
        getEditor().putString("xg_batch_tag", tag);
    }
}
