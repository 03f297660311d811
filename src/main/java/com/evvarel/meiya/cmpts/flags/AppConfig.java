/*
 * Keeps one process-wide AppConfig that records whether the build is a debug build, whether
 * statistics are on, and whether any activity of the application is started. getInstance(Context)
 * creates the instance on its first call and keeps the application context. init() must run before
 * the flags mean anything, since until then isDebug and isStatsEnabled both return false.
 * addListener hooks the application's lifecycle callbacks once, and from then on isForeground
 * answers from a running count of started activities.
 */
package com.evvarel.meiya.cmpts.flags;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evvarel.meiya.BuildConfig;

/**
 * Build flags of the running program: debug and statistics; whether it is in the foreground.
 */
public final class AppConfig {
    private static AppConfig sInstance;

    private final Context context;
    private boolean debug;
    private boolean statsEnabled;
    private int startedActivities;
    private boolean watching;

    private AppConfig(Context context) {
        // Only the application context is kept, so no activity is held alive; a null context stays
        // null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized AppConfig getInstance(Context context) {
        // The first call wins: a later call with another context returns the existing instance and
        // ignores that context.
        if (sInstance == null) {
            sInstance = new AppConfig(context);
        }
        return sInstance;
    }

    /**
     * The instance made by getInstance(Context); a bare one before that.
     */
    public static synchronized AppConfig getInstance() {
        // If nothing was created yet, this creates and keeps an instance with a null context,
        // which later getInstance(Context) calls return unchanged.
        return getInstance(null);
    }

    public void init() {
        debug = BuildConfig.DEBUG;
        // Statistics are the inverse of debug: a release build gets true, a debug build false.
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

    /** Follows the started activities of the activity's application, for isForeground. */
    public synchronized void addListener(Activity activity) {
        // The flag makes registration happen once per instance, so each start is counted once.
        if (watching) {
            return;
        }
        watching = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            // Opening B over A goes A started (1), B started (2), A stopped (1), so the count
            // stays above zero while switching screens.
            @Override public void onActivityStarted(Activity a) { startedActivities++; }
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) { startedActivities--; }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    public boolean isForeground() {
        // Only starts and stops seen after addListener are counted.
        return startedActivities > 0;
    }
}
