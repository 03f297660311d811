/*
 * Mirrors the app's living activities in one static list: lifecycle callbacks add each activity
 * when it is created and drop it when it is destroyed. init must therefore run before the first
 * activity is created for the list to be complete.
 */
package com.evvarel.meiya.cmpts.stack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that all can be closed at exit.
 */
public final class ActivityStackManager {
    private static final List<Activity> STACK = new ArrayList<>();

    private ActivityStackManager() {
    }

    /**
     * Call this once; each call registers another set of callbacks, and each set would add the
     * same activity again.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                STACK.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                STACK.remove(activity);
            }
        });
    }

    /**
     * Finishes every open activity.
     */
    public static void clear() {
        // Walks a copy, since destroy callbacks remove entries from STACK.
        for (Activity activity : new ArrayList<>(STACK)) {
            activity.finish();
        }
        // Emptied at once; later destroy callbacks then find nothing to remove, which
        // ArrayList.remove ignores.
        STACK.clear();
    }

    public static int size() {
        return STACK.size();
    }
}
