/*
 * Hosts a MyWebFragment built from the intent's url, title and show_title extras, and passes back
 * presses to it. On first creation the fragment is added to the container. After recreation, the
 * fragment already in the container is fetched instead and the newly built one is dropped. The
 * page name falls back to a fixed label when there is no title, and it is reported for analytics
 * only when it matches one of three known screens.
 */
package com.evvarel.beauty.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.FragmentUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

public class WebActivity extends BaseBugTagActivity{

    private MyWebFragment mWebFragment;
    String mPageName;
    boolean mResume = false;

    public static void start(Context context, String url){
        // A null context falls back to the application context. NEW_TASK is added so a context
        // that is not an activity can start it. This overload sets no title, so show_title
        // defaults to true in init.
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url",url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, true);
    }

    public static void start(Context context, String url, String title, boolean showTitle) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", url);
        intent.putExtra("title", title);
        intent.putExtra("show_title", showTitle);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mWebFragment = MyWebFragment.newInstance(intent.getStringExtra("web_url"), title, intent.getBooleanExtra("show_title", true));
        // The saved state decides which fragment is used, so a recreated activity doesn't stack a
        // second fragment in the container.
        if (savedInstanceState == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), mWebFragment, R.id.container);
        } else {
            mWebFragment = (MyWebFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        mPageName = TextUtils.isEmpty(title) ? "网页" : title;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected String getUmengPageName() {
        // Only the orders, coupon and help-feedback titles are reported under their own names.
        // Every other page uses the base name.
        if (mPageName.equals(getString(R.string.me_orders))
                || mPageName.equals(getString(R.string.me_coupon))
                || mPageName.equals(getString(R.string.settings_help_feedback))
                ) {
            return mPageName;
        }
        return super.getUmengPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mPageName)
                && AppSettings.getInstance().isUmengEnabled()
                && !mResume) {
            // mResume becomes true on the first resume that meets these conditions and stays true
            // afterwards.
            mResume = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mPageName)
                && AppSettings.getInstance().isUmengEnabled()) {
        }

    }

    @Override
    public void onBackPressed() {
        // A custom view on screen is hidden first. Otherwise the fragment is told the page may
        // close, then it goes back in its history and shows the close button, or the activity
        // handles back as usual.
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
