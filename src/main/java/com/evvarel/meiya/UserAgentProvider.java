package com.evvarel.meiya;

import android.os.Build;

import com.evvarel.meiya.cmpts.RefreshableValue;

/**
 * The User-Agent the meiya program sends: app name and version, then the device.
 */
class UserAgentProvider implements RefreshableValue.RefreshRunnable<String> {
    @Override
    public String refresh() {
        return SampleApplicationLike.APP_NAME + "/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
