/*
 * Wraps the Umeng MobclickAgent so activity and page events are reported only while the Umeng flag
 * in AppSettings is on. init starts the agent with the app channel and turns off its automatic
 * activity duration tracking. That leaves page reporting to onPageStart and onPageEnd, which share
 * lastPageName to drop repeated starts.
 */
package com.evvarel.beauty.component.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvarel.beauty.data.AppSettings;
import com.umeng.analytics.MobclickAgent;

public class UmengTracker {

    private static UmengTracker instance = new UmengTracker();

    /**
     * Name of the page last started; any onPageEnd clears it, whatever page that call names.
     */
    private String lastPageName = null;

    private UmengTracker() {
        // do nothing
    }

    public static UmengTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(
                context,
                "YOUR_UMENG_APP_KEY",
                AppSettings.getInstance().getChannel()
        ));
        MobclickAgent.openActivityDurationTrack(false);
    }

    private boolean isUserLoggedIn() {
        return AppSettings.getInstance().isUmengEnabled();
    }

    public void onResume(Activity activity) {
        if (isUserLoggedIn()) {
            MobclickAgent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (isUserLoggedIn()) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * If "home" is passed twice in a row, it is reported only once; a later onPageEnd resets the
     * check so "home" can be reported again.
     */
    public void onPageStart(String pageName) {
        // 当页面发生变化的时候才上报
        if (isUserLoggedIn() && !TextUtils.isEmpty(pageName) && !pageName.equals(lastPageName)) {
            MobclickAgent.onPageStart(pageName);
            lastPageName = pageName;
        }
    }

    public void onPageEnd(String pageName) {
        if (isUserLoggedIn() && !TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
            lastPageName = null;
        }
    }

    /**
     * Runs even when the Umeng flag is off.
     */
    public void flush(Context context) {
        MobclickAgent.onKillProcess(context);
    }

}
