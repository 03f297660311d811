/*
 * Keeps one static reference to the activity last resumed or touched. It is fed both by the
 * lifecycle callbacks that init() registers and by the manual onResume, onPause and touch methods,
 * all of which end in trackResume or trackPause. getResumedActivity() is null before any resume
 * and after the recorded activity pauses.
 */
package com.evvarel.meiya.cmpts.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Knows which activity is in front.
 */
public final class ActivityTracker {
    /**
     * Holds a strong reference to the activity until that activity pauses.
     */
    private static Activity sResumed;

    private ActivityTracker() {
    }

    /**
     * Each call registers one more callback set; repeated resumes only write the same value again.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                trackResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                trackPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void trackResume(Activity activity) {
        sResumed = activity;
    }

    public static void trackPause(Activity activity) {
        // Compared by identity, so a pause of some other activity that arrives after a newer one
        // was recorded leaves the newer one in place.
        if (sResumed == activity) {
            sResumed = null;
        }
    }

    public static Activity getResumedActivity() {
        return sResumed;
    }

    public static void onResume(Activity activity) {
        trackResume(activity);
    }

    public static void onPause(Activity activity) {
        trackPause(activity);
    }

    /** A touch on an activity makes it the one in front. */
    public static void onTouchEvent(Activity activity, MotionEvent event) {
        // The event itself is not read; any touch counts.
        trackResume(activity);
    }

    public static void trackTouch(Activity activity, MotionEvent event) {
        onTouchEvent(activity, event);
    }
}
