package com.evvarel.meiya.tinker.util;

import com.evvarel.meiya.SampleApplicationLike;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Holds the running SampleApplicationLike for code that needs its app-wide members (heap limit,
 * exit, leak watching).
 */
public final class LeakWatcher {
    private static SampleApplicationLike sApplicationLike;
    private static boolean sInstalled;

    private LeakWatcher() {
    }

    public static void setApplicationLike(SampleApplicationLike applicationLike) {
        sApplicationLike = applicationLike;
    }

    public static SampleApplicationLike getInstance() {
        return sApplicationLike;
    }

    /**
     * No leak detector is bundled, so there is nothing to prepare.
     */
    public static void init() {
    }

    public static void install(ApplicationLike applicationLike) {
        sInstalled = applicationLike != null;
    }

    public static boolean isInstalled() {
        return sInstalled;
    }
}
