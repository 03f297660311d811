/*
 * Starts the GrowingIO analytics SDK with the app channel and keeps its user fields in step with
 * the login state held by AccountManager. One eagerly created instance is shared. init must run
 * first, because updateUserTracking talks to the SDK instance that startWithConfiguration sets up.
 */
package com.evvarel.beauty.component.analytics;

import android.app.Application;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.AppSettings;

public class GrowingIOTracker {

    private static GrowingIOTracker instance = new GrowingIOTracker();

    private GrowingIOTracker() {
        // do nothing
    }

    public static GrowingIOTracker getInstance() {
        return instance;
    }

    public void init(Application application) {
        if (isEnabled()) {
            String channel = AppSettings.getInstance().getChannel();
            GrowingIO.startWithConfiguration(application, new Configuration()
                    .useID()
                    .trackAllFragments()
                    .setChannel(channel));

            // Runs once right after start, so the first session already carries the user fields.
            updateUserTracking();
        }
    }

    public boolean isEnabled() {
        return true;
    }

    public void updateUserTracking() {
        if (AccountManager.getInstance().isLoggedIn()) {
            GrowingIO.getInstance().setCS1("user_id", "" + AccountManager.getInstance().getUserId());
            // The user id is still sent when the user object is null; only the name field is
            // skipped then.
            if (AccountManager.getInstance().getUser() != null) {
                GrowingIO.getInstance().setCS3("user_name", "" + AccountManager.getInstance().getUser().userName);
            }
        } else {
            GrowingIO.getInstance().setCS1("user_id", null);
            GrowingIO.getInstance().setCS3("user_name", null);
        }
    }

}
