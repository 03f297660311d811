package com.evvarel.beauty.component.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvarel.beauty.data.AppSettings;
import com.umeng.analytics.MobclickAgent;

public class UmengTracker {

    private static UmengTracker instance = new UmengTracker();

    private String lastPageName = null;

    private UmengTracker() {
        // do nothing
    }

    public static UmengTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        MobclickAgent.a(new MobclickAgent.a_2(
                context,
                "YOUR_UMENG_APP_KEY",
                AppSettings.getInstance().getChannel()
        ));
        MobclickAgent.a(false);
    }

    /**
     * This checks only the Umeng setting in AppSettings, not the account state.
     */
    private boolean isUserLoggedIn() {
        return AppSettings.getInstance().isUmengEnabled();
    }

    public void onResume(Activity activity) {
        if (isUserLoggedIn()) {
            MobclickAgent.b(activity);
        }
    }

    public void onPause(Activity activity) {
        if (isUserLoggedIn()) {
            MobclickAgent.a(activity);
        }
    }

    /**
     * A repeated start for the same page is reported once. onPageEnd resets lastPageName so the
     * same page can be reported again.
     */
    public void onPageStart(String pageName) {
        // 当页面发生变化的时候才上报
        if (isUserLoggedIn() && !TextUtils.isEmpty(pageName) && !pageName.equals(lastPageName)) {
            MobclickAgent.a(pageName);
            lastPageName = pageName;
        }
    }

    public void onPageEnd(String pageName) {
        if (isUserLoggedIn() && !TextUtils.isEmpty(pageName)) {
            MobclickAgent.b(pageName);
            lastPageName = null;
        }
    }

    /**
     * Unlike the other calls, flush does not depend on the Umeng setting.
     */
    public void flush(Context context) {
        MobclickAgent.c(context);
    }

}
