package com.evvarel.meiya.tinker.util;

import android.app.Application;
import android.content.Context;

/**
 * The real Application behind the Tinker ApplicationLike, filled as soon as its base context is
 * attached.
 */
public final class ApplicationHolder {
    public static Application application;
    public static Context applicationContext;

    private ApplicationHolder() {
    }

    /**
     * The application context, or the Application itself while its context is not set up yet
     * (getApplicationContext() answers null during attachBaseContext).
     */
    public static Context context() {
        return applicationContext != null ? applicationContext : application;
    }
}
