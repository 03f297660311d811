package com.evvarel.meiya.cmpts.stats;

import com.evvarel.meiya.APP;
import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics through Umeng: the name of each screen, its start and end, and the steps of the
 * register screen as events.
 */
public final class PageStats {

    private static PageStats sInstance;

    public static synchronized PageStats getInstance() {
        if (sInstance == null) {
            sInstance = new PageStats();
        }
        return sInstance;
    }

    private PageStats() {
    }

    /** The name a screen is tracked under: its class's simple name. */
    public String getPageName(Class<?> cls) {
        return cls.getSimpleName();
    }

    public void startPage(String pageName) {
        onPageStart(pageName);
    }

    public void endPage(String pageName) {
        onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        if (pageName != null) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public void onPageEnd(String pageName) {
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    public void startPage(Class<?> cls) {
        onPageStart(getPageName(cls));
    }

    public void endPage(Class<?> cls) {
        onPageEnd(getPageName(cls));
    }

    public void enterPage(Class<?> cls) {
        onPageStart(getPageName(cls));
    }

    public void leavePage(Class<?> cls) {
        onPageEnd(getPageName(cls));
    }

    public void leavePageByName(String pageName) {
        onPageEnd(pageName);
    }

    public void onTitleBarShown() {
        MobclickAgent.onEvent(APP.getInstance(), "register_title_bar_shown");
    }

    public void onSubmitVerifyShown() {
        MobclickAgent.onEvent(APP.getInstance(), "register_submit_verify_shown");
    }

    public void report() {
        MobclickAgent.onEvent(APP.getInstance(), "page_stats_report");
    }

    /** The home feed's filter the user picked ("recommend", "followed"...). */
    public void trackFeedFilter(String filter) {
        MobclickAgent.onEvent(APP.getInstance(), "home_feed_filter", filter);
    }

    /** Sends the page times gathered so far (on leaving the main screen). */
    public void flush() {
        report();
    }
}
