package com.evvarel.meiya.cmpts.analytics;

import android.app.Application;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

/**
 * Starts GrowingIO analytics for the meiya program.
 */
public final class GrowingIOTracker {
    private static final GrowingIOTracker INSTANCE = new GrowingIOTracker();
    private static boolean sPrepared;

    private GrowingIOTracker() {
    }

    public static GrowingIOTracker getInstance() {
        return INSTANCE;
    }

    public static void prepare() {
        sPrepared = true;
    }

    public static void init(Application application) {
        if (!sPrepared) {
            prepare();
        }
        GrowingIO.startWithConfiguration(application, new Configuration());
    }
}
