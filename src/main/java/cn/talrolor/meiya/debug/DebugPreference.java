/*
 * Typed getters and setters over a preference store named "debug". Every setter commits
 * synchronously, so a written value can be read at once by DebugManager.applyUrls.
 */
package cn.talrolor.meiya.debug;

import android.content.Context;

import cn.talrolor.meiya.aa.global.Global;

import in.syvatia.util.BasePreference;

public class DebugPreference extends BasePreference {
    public DebugPreference(Context context) {
        super(context, "debug");
    }

    public boolean isUseDebugUrl() {
        // Until a value is stored, the default is the current Global.Url.urlDebug, so an unset
        // preference reports whatever the globals already hold.
        return sharedPreferences.getBoolean("use_debug_url", Global.Url.urlDebug);
    }

    public void setUseDebugUrl(boolean use) {
        getEditor().putBoolean("use_debug_url", use).commit();
    }

    public String getWwwPrefix() {
        // An empty string means no prefix has been set.
        return sharedPreferences.getString("www_prefix", "");
    }

    public void setWwwPrefix(String use) {
        getEditor().putString("www_prefix", use).commit();
    }

    public boolean isUseWwwPrefix() {
        return sharedPreferences.getBoolean("use_www_prefix", false);
    }

    public void setUseWwwPrefix(boolean use) {
        getEditor().putBoolean("use_www_prefix", use).commit();
    }

    public boolean isToastVideoUrl() {
        return sharedPreferences.getBoolean("toast_video_url", false);
    }

    public void setToastVideoUrl(boolean use) {
        getEditor().putBoolean("toast_video_url", use).commit();
    }
}
