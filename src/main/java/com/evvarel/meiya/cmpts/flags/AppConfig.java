package com.evvarel.meiya.cmpts.flags;

import android.content.Context;

import com.evvarel.meiya.BuildConfig;

/**
 * Build flags of the running program: debug and statistics.
 */
public final class AppConfig {
    private static AppConfig sInstance;

    private final Context context;
    private boolean debug;
    private boolean statsEnabled;

    private AppConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context);
        }
        return sInstance;
    }

    /**
     * The instance made by getInstance(Context); a bare one before that.
     */
    public static synchronized AppConfig getInstance() {
        return getInstance(null);
    }

    public void init() {
        debug = BuildConfig.DEBUG;
        statsEnabled = !debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDebugMode() {
        return debug;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }
}
