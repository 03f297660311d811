/*
 * Reads debug switches from the BasePrefs store named "debug": debug URL use, IP use, the WebP
 * suffix and tutorial play failure.
 */
package com.evvarel.beauty.data.preference;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePrefs;
import com.evvarel.beauty.data.ServerConfig;

public class DebugPrefs extends BasePrefs {

    public DebugPrefs(Context context) {
        super(context, "debug");
    }

    public boolean isUseDebugUrl() {
        // Falls back to ServerConfig.ServerUrls.debugMode when the flag was never stored.
        return preferences.getBoolean("use_debug_url", ServerConfig.ServerUrls.debugMode);
    }

    public boolean isUseIp() {
        return preferences.getBoolean("use_ip", false);
    }

    public boolean isQiniuWebpSuffixDisabled() {
        // Inverts the stored flag, so an unset key reports the suffix as disabled.
        return !preferences.getBoolean("QINIU_SUFFIX_WEBP", false);
    }

    public boolean isTutorialPlayFailed(){
        return  preferences.getBoolean("tutorial_play_fail",false);
    }
}
