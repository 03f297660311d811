package com.evvarel.meiya.cmpts;

import com.evvarel.meiya.BuildConfig;

/**
 * The distribution channel this build was made for.
 */
public final class AppChannelHolder {
    private static final AppChannelHolder INSTANCE = new AppChannelHolder();

    private AppChannelHolder() {
    }

    public static AppChannelHolder getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return BuildConfig.FLAVOR;
    }
}
