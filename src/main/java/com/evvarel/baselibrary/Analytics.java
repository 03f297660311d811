package com.evvarel.baselibrary;

import android.content.Context;

/**
 * App-wide facts the library's logging, toasts and keyboard helpers read: the application context,
 * whether the build is a debug build, the app version and the signed-in user.
 */
public class Analytics {
    private static Analytics instance;

    private final Context context;
    private final boolean debug;
    private String appVersion;
    private long userId;
    private String userName;

    private Analytics(Context context, boolean debug) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
    }

    public static synchronized void init(Context context, boolean debug) {
        instance = new Analytics(context, debug);
    }

    public static Analytics getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Analytics.init(context, debug) has not been called");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Sign-out passes 0 and "".
     */
    public void setUser(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
