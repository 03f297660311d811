/*
 * Same base behaviour as BaseActivity, built on AppCompatActivity: page analytics on resume and
 * pause, presenter forwarding, a shared loading dialog, title bar wiring and observer cleanup.
 * onCreate runs the onBaseCreate hook, then takes the page name from the class, starts the
 * analytics agent and tracks the page. Because of that order, only a layout set inside
 * onBaseCreate can supply title text for tracking. The class is not abstract, adds
 * dismissProgressDialog as an alias for hideProgressDialog, and has no double-click guard.
 */
package com.evvarel.meiya.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.agent.init.AgentInitializer;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.activity.ActivityTracker;
import com.evvarel.meiya.library.list.base.ObservableInterface;
import com.evvarel.meiya.library.list.data.observable.ObservableContainerDelegate;
import com.evvarel.meiya.library.list.data.observable.ObserverContainer;
import com.evvarel.meiya.ui.base.presenter.PresenterContainer2;
import com.evvarel.meiya.ui.base.presenter.Presenter;
import com.evvarel.meiya.utils.KeyboardUtils;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.TitleBar;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;
import com.umeng.analytics.MobclickAgent;

import in.syvatia.widget.ProgressWheel;

import java.util.Observer;

public class BaseAppCompatActivity extends AppCompatActivity implements ObserverContainer {

    /**
     * Every forwarded lifecycle call reaches the presenters added through addPresenterOnCreate.
     */
    PresenterContainer2 mPresenterContainer = new PresenterContainer2();
    ObserverContainer mObserverContainerDelegate;
    private TitleBar mTitleBar;
    private Dialog mLoadingDialog;
    private boolean mDisableUmeng = false;
    /**
     * Overwritten in onCreate after onBaseCreate returns, so setPageName only sticks when called
     * after onCreate.
     */
    String mPageName;
    /**
     * Set by the first stats-enabled onResume so StatsTracker records one page view per instance.
     */
    boolean mResume = false;

    public BaseAppCompatActivity() {
        mObserverContainerDelegate = new ObservableContainerDelegate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the page name and title bar are read, so a setContentView call made here
        // feeds the tracked page name.
        onBaseCreate(savedInstanceState);
        PageStats pageStats = PageStats.getInstance();
        mPageName = pageStats.getPageName(getClass());
        AgentInitializer.init(this);
        setGrowingIOPs();
    }

    public void setGrowingIOPs() {
        // A screen whose title bar shows non-empty text is tracked under that text; otherwise it
        // is tracked under its fully qualified class name.
        String pageName = getClass().getName();
        if (getBaseTitleBar() != null && !StringUtils.isEmpty(getBaseTitleBar().getTitleText())) {
            pageName = getBaseTitleBar().getTitleText().toString();
        }
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this, pageName, 0L, null);
    }

    public void onBaseCreate(Bundle savedInstanceState) {
    }

    /**
     * Registers the presenter for later lifecycle callbacks and calls its onCreate right away with
     * the same saved state.
     */
    public void addPresenterOnCreate(Presenter presenter, Bundle savedInstanceState) {
        mPresenterContainer.add(presenter);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Once the layout is inflated the title bar is wired, then initView and initData run in
        // that order, so both can use getBaseTitleBar.
        super.setContentView(layoutResID);
        initBaseTitleBar();
        initView();
        initData();
    }

    private void initBaseTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnClickTitleBarListener(new BaseAppCompatTitleListener(this));
        }
    }

    public TitleBar getBaseTitleBar() {
        // Null when the layout has no title_bar view or no layout has been set through
        // setContentView(int).
        return mTitleBar != null ? mTitleBar : null;
    }

    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }

    public void setPageNameWithTitleBarText() {
        if (getBaseTitleBar() != null && !StringUtils.isEmpty(getBaseTitleBar().getTitleText())) {
            setPageName(getBaseTitleBar().getTitleText());
        }
    }

    public void setDisableUmeng(boolean disableUmeng) {
        this.mDisableUmeng = disableUmeng;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stats run only when AppConfig enables them and setDisableUmeng(true) has not been
        // called.
        if (AppConfig.getInstance(this).isStatsEnabled() && !mDisableUmeng) {
            MobclickAgent.onResume(this);
            PageStats pageStats = PageStats.getInstance();
            pageStats.startPage(mPageName);
            if (!mResume) {
                mResume = true;
                StatsTracker tracker = StatsTracker.getInstance();
                tracker.recordPageView(mPageName);
            }
        }
        mPresenterContainer.onResume();
        ActivityTracker.trackResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the onResume condition so each startPage for mPageName is matched by an endPage.
        if (AppConfig.getInstance(this).isStatsEnabled() && !mDisableUmeng) {
            MobclickAgent.onPause(this);
            PageStats pageStats = PageStats.getInstance();
            pageStats.endPage(mPageName);
        }
        mPresenterContainer.onPause();
        ActivityTracker.trackPause(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityTracker.trackTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        // hideProgressDialog clears the field only when the dialog is showing, so it is cleared
        // here regardless.
        mLoadingDialog = null;
        deleteAllObservers();
        mPresenterContainer.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenterContainer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Presenters get the first chance at back; the activity handles it only when none of them
        // does.
        if (!mPresenterContainer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenterContainer.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * show or hide progress bar in the activity
     */
    public void showProgress(boolean isShow) {
        // Looked up on every call; either view may be missing from the layout, in which case that
        // step is skipped.
        ViewGroup progressLayout = (ViewGroup) findViewById(R.id.loadingLayout);
        ProgressWheel loadingProgressWheel = (ProgressWheel) findViewById(R.id.loadingProgressWheel);
        if (progressLayout != null) {
            progressLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (loadingProgressWheel != null) {
            if (isShow) {
                loadingProgressWheel.startIncrementLoop();
            } else {
                loadingProgressWheel.stopIncrementLoop();
            }
        }
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void onReload() {

    }

    /**
     * 显示全部Activity的dialog，当不需要更多自定义的时候
     */
    public void showProgressDialog(String msg) {
        // The message is used only when building a new dialog. A kept dialog that is not showing
        // is shown again with its old text.
        if (mLoadingDialog == null) {
            MeiyaDialogHelper helper = new MeiyaDialogHelper(this);
            mLoadingDialog = helper.buildProgress(msg);
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭全部Activity的dialog
     */
    public void hideProgressDialog() {
        // Clearing the field after the dismiss makes the next showProgressDialog build a new
        // dialog with the new message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /** Same as hideProgressDialog. */
    public void dismissProgressDialog() {
        hideProgressDialog();
    }

    protected void hideKeyboard() {
        KeyboardUtils.hide(this);
    }

    @Override
    public void addObserver(ObservableInterface observable, Observer o) {
        mObserverContainerDelegate.addObserver(observable, o);
    }

    @Override
    public void deleteAllObservers() {
        mObserverContainerDelegate.deleteAllObservers();
    }

    @Override
    public void addUiObserver(ObservableInterface observable, Observer o) {
        mObserverContainerDelegate.addUiObserver(observable, o);
    }

}
