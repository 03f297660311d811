/*
 * Starts the GrowingIO SDK and sets page and user custom variables on it. The static sPrepared
 * flag links the starters: init(Application) sets the flag and starts the SDK, while init() and
 * its aliases start it from ApplicationHolder's context only while the flag is still false. Every
 * page-tagging method passes through setPageParams.
 */
package com.evvarel.meiya.cmpts.analytics;

import android.app.Activity;
import android.app.Application;

import com.evvarel.meiya.tinker.util.ApplicationHolder;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

/**
 * Starts GrowingIO analytics for the meiya program.
 */
public final class GrowingIOTracker {
    private static final GrowingIOTracker INSTANCE = new GrowingIOTracker();
    /**
     * Set by prepare(); once it is true, init(), start() and initialize() do nothing.
     */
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

    /** Starts GrowingIO once, on the app that ApplicationHolder keeps. */
    public static void init() {
        if (!sPrepared && ApplicationHolder.context() != null) {
            // The SDK is started with an Application, so the held context's application context is
            // cast to one.
            init((Application) ApplicationHolder.context().getApplicationContext());
        }
    }

    /** Tags the page now shown with its name and the id of what it shows. */
    public static void setPageParams(Activity activity, String pageName, long id, String title) {
        // Only pageName and id are sent; activity and title are not read here. An id of 0 or less
        // sets page_id to null: id 42 gives "42", while id 0 gives null.
        GrowingIO.getInstance().setCS1("page", pageName).setCS3("page_id", id > 0 ? String.valueOf(id) : null);
    }

    public static void trackPage(Activity activity, String pageName, long id, String title) {
        setPageParams(activity, pageName, id, title);
    }

    public static void setPage(Activity activity, String pageName, long id, String title) {
        setPageParams(activity, pageName, id, title);
    }

    public static void setPageName(Activity activity, String pageName, long id, String title) {
        setPageParams(activity, pageName, id, title);
    }

    public static void setPageAttributes(Activity activity, String pageName, long id, String title) {
        setPageParams(activity, pageName, id, title);
    }

    public static void setPageVariables(Activity activity, String pageName, long id, String title) {
        setPageParams(activity, pageName, id, title);
        // Adds the title as page_title after the shared page and page_id values.
        GrowingIO.getInstance().setCS1("page_title", title);
    }

    /** Drops the page and user variables (sign-out, leaving a page). */
    public static void reset() {
        // Sets page, page_id and page_title, the variables the page methods write, back to null.
        GrowingIO.getInstance().setCS1("page", null).setCS3("page_id", null).setCS1("page_title", null);
    }

    public static void clearUser() {
        GrowingIO.getInstance().setCS1("user_id", null);
    }

    public static void start() {
        init();
    }

    public static void initialize() {
        init();
    }
}
