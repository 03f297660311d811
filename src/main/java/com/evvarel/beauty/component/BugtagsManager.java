/*
 * Wraps the Bugtags reporting SDK behind static calls: start sets it up with the application, and
 * onResume, onPause and dispatchTouchEvent forward activity lifecycle and touch events to it. Each
 * resume first refreshes the user data attached to reports.
 */
package com.evvarel.beauty.component;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback;
import com.bugtags.library.BugtagsOptions;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.AppSettings;

import io.bugtags.insta.BugtagsInsta;

public class BugtagsManager {

    public static void start(Application application){
        BugtagsOptions options = new BugtagsOptions.Builder().
                startAsync(true).startCallback(new BugtagsCallback(){
                    @Override
                    public void run() {
                        // Runs once the asynchronous start finishes, and the Insta plugin is
                        // registered only when AppSettings reports a debug build.
                        if (AppSettings.getInstance().isDebug()) {
                            Bugtags.registerPlugin(new BugtagsInsta(11080));
                        }
                    }
                }).build();

        // invocation event: 2 in debug builds, 0 otherwise
        Bugtags.start(AppSettings.getInstance().isDebug() ? "YOUR_BUGTAGS_DEBUG_APP_KEY" : "YOUR_BUGTAGS_RELEASE_APP_KEY",
                application, AppSettings.getInstance().isDebug() ? 2 : 0, options);
    }

    public static void onResume(Activity activity){
        // User data is refreshed before the SDK sees the resume, so reports from this activity
        // carry the current account.
        updateUserData();

        Bugtags.onResume(activity);
    }

    public static void onPause(Activity activity){
        Bugtags.onPause(activity);
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent ev){
        Bugtags.onDispatchTouchEvent(activity, ev);
    }

    private static void updateUserData(){
        // Clearing first means that after a logout no name or id is left attached to reports.
        Bugtags.removeAllUserData();

        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUser() != null){
            Bugtags.setUserData("userName", AccountManager.getInstance().getUser().userName);
            Bugtags.setUserData("userId", AccountManager.getInstance().getUser().id + "");
        }
    }

}
