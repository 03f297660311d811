// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the SDK environment: init marks it ready; pause/resume do nothing without a device.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException("StreamingEnv.init(context) must be called first");
        }
    }

    public static void resume(Context context) {
    }

    public static void pause(Context context) {
    }
}
