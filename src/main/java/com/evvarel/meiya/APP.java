package com.evvarel.meiya;

import android.content.ContextWrapper;

import com.evvarel.meiya.tinker.util.ApplicationHolder;

/**
 * The running meiya program seen as a Context (the real Application is Tinker's), with its shared
 * HTTP client.
 */
public final class APP extends ContextWrapper {
    private static APP sInstance;

    private APP() {
        super(ApplicationHolder.context());
    }

    public static synchronized APP getInstance() {
        if (sInstance == null || sInstance.getBaseContext() != ApplicationHolder.context()) {
            sInstance = new APP();
        }
        return sInstance;
    }

    public okhttp3.OkHttpClient getHttpClient() {
        return SampleApplicationLike.getInstance().getOkHttpClient();
    }
}
