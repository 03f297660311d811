/*
 * Hosts one MyWebFragment in an activity and reports page statistics for it. The static start
 * overloads put the URL, an optional title and a show-title flag into intent extras, and
 * onBaseCreate reads them back to build the fragment, placing it in R.id.container only on a fresh
 * launch. onResume and onPause report page start and end under mPageName while stats are enabled.
 * A back press goes to the fragment first, so the page can close a fullscreen custom view or step
 * back through its history before the activity itself closes.
 */
package com.evvarel.meiya.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;

public class MyWebActivity extends BaseFragmentActivity {
    private MyWebFragment mWebFragment;
    /**
     * Set on the first stats-enabled resume, so trackPageOpen fires once per activity instance
     * while onPageStart fires on every resume.
     */
    boolean mResume = false;
    String mPageName;


    /**
     * A null context falls back to the application context, and FLAG_ACTIVITY_NEW_TASK allows
     * launching from a non-activity context. No title or show_title extra is set, so onBaseCreate
     * sees a null title and show_title true.
     */
    public static void start(Context context, String webUrl) {
        if (context == null) {
            context = APP.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", webUrl);
        context.startActivity(intent);
    }

    public static void start(Context context, String webUrl, String title) {
        start(context, webUrl, title, true);
    }

    public static void start(Context context, String webUrl, String title, boolean isShowTitle) {
        if (context == null) {
            context = APP.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("show_title", isShowTitle);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any existing flags, and show_title is left out, so the title bar defaults
     * to shown.
     */
    public static void start(String url, String title) {
        Intent intent = new Intent(APP.getInstance().getApplicationContext(), MyWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APP.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public void setGrowingIOPs() {
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_web);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // The fragment is built on every create, but it is attached only when there is no saved
        // state.
        mWebFragment = MyWebFragment.newInstance(intent.getStringExtra("web_url"), title, intent.getBooleanExtra("show_title", true));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mWebFragment).commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager has already restored the earlier fragment.
            // That instance replaces the one just built, so back handling acts on the fragment
            // actually on screen.
            mWebFragment = (MyWebFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // A null or empty title falls back to a fixed default name, so mPageName is never empty
        // after creation and the stats checks below pass.
        mPageName = TextUtils.isEmpty(title) ? "网页" : title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mPageName) && AppConfig.getInstance().isStatsEnabled()) {
            PageStats.getInstance().onPageStart(mPageName);
            // For example, resume, pause, resume gives two onPageStart calls but only one
            // trackPageOpen.
            if (!mResume) {
                mResume = true;
                StatsTracker.getInstance().trackPageOpen(mPageName);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mPageName) && AppConfig.getInstance().isStatsEnabled()) {
            PageStats.getInstance().onPageEnd(mPageName);
        }
    }

    @Override
    public void onBackPressed() {
        // A fullscreen custom view is closed first. Otherwise the fragment is told the view may
        // close, then it steps back in history and shows its close button. The activity finishes
        // only when no history is left.
        if (mWebFragment.isCustomView()) {
            mWebFragment.hideCustomView();
        } else {
            if (mWebFragment != null) {
                mWebFragment.webViewWillClose();
            }

            if (mWebFragment != null && mWebFragment.canGoBack()) {
                mWebFragment.goBack();
                mWebFragment.showCloseBtn();
            } else {
                super.onBackPressed();
            }
        }
    }
}
