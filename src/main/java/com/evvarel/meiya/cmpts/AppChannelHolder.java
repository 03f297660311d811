/*
 * One shared instance answers from BuildConfig, so every value is fixed when the app is built:
 * version and version name are both VERSION_NAME, and the channel is the build flavor.
 */
package com.evvarel.meiya.cmpts;

import com.evvarel.meiya.BuildConfig;

/**
 * The distribution channel and version this build was made for.
 */
public final class AppChannelHolder {
    private static final AppChannelHolder INSTANCE = new AppChannelHolder();

    private AppChannelHolder() {
    }

    public static AppChannelHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance; the context is not read.
     */
    public static AppChannelHolder getInstance(android.content.Context context) {
        return INSTANCE;
    }

    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public String getChannel() {
        return BuildConfig.FLAVOR;
    }
}
