// Stand-in for the Bugtags crash and feedback SDK (its service can't be had here): it keeps the
// user data it is given and reports nothing.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {
    private static final Map<String, String> USER_DATA = new HashMap<>();

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
        if (options != null && options.startCallback != null) {
            options.startCallback.run();
        }
    }

    public static void registerPlugin(Object plugin) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static synchronized void removeAllUserData() {
        USER_DATA.clear();
    }

    public static synchronized void setUserData(String key, String value) {
        USER_DATA.put(key, value);
    }
}
