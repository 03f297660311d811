/*
 * Stores the push token last uploaded, the server-issued device id and the batch tag in the
 * preference set named "devices". The setters only stage values on the editor, so callers must
 * commit afterwards. The getters return an empty string for anything unset.
 */
package cn.talrolor.meiya.notifications;

import android.content.Context;

import in.syvatia.util.BasePreference;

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

    public String getLastUploadToken()
    {
        return sharedPreferences.getString("last_upload_token", "");
    }

    public void setDeviceId(String deviceId)
    {
        getEditor().putString("device_id", deviceId);
    }

    public String getDeviceId()
    {
        return sharedPreferences.getString("device_id", "");
    }

    public String getBatchTag() {
        return sharedPreferences.getString("xg_batch_tag", "");
    }

    public void setBatchTag(String tag) {
        getEditor().putString("xg_batch_tag", tag);
    }

    /**
     * Forgets every stored device value (token, id, tag), so the next register starts afresh.
     */
    public void clear()
    {
        getEditor().clear();
        commit();
    }

    /**
     * Delegates straight to clear, so it removes all stored values and commits.
     */
    public void reset()
    {
        clear();
    }
}
