/*
 * Base screen for activities that extend it, handling page analytics, presenter forwarding, a
 * shared loading dialog, title bar wiring and observer cleanup. During onCreate the subclass hook
 * onBaseCreate runs first; only then is the page name looked up and the analytics agents started,
 * so a layout set inside onBaseCreate lets the title bar text name the tracked page. Resume,
 * pause, destroy, back, activity results and configuration changes are passed on to the presenters
 * held in one PresenterContainer2. Observers registered through the ObserverContainer methods are
 * all dropped in onDestroy.
 */
package com.evvarel.meiya.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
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

public abstract class BaseActivity extends Activity implements ObserverContainer {

    /**
     * Holds presenters added through addPresenterOnCreate; the lifecycle overrides below forward
     * to it.
     */
    PresenterContainer2 mPresenterContainer = new PresenterContainer2();
    /**
     * Name under which PageStats and StatsTracker record this screen. setExtraInfo fills it from
     * the class after onBaseCreate, replacing any value set earlier, so setPageName only sticks
     * when called after onCreate.
     */
    String mPageName;
    private TitleBar mTitleBar;
    private Dialog mLoadingDialog;
    private boolean mDisableUmeng = false;
    /**
     * Set by the first stats-enabled onResume, so a page view is recorded once per instance while
     * startPage runs on every resume.
     */
    boolean mResume = false;


    public BaseActivity() {
        mObserverContainerDelegate = new ObservableContainerDelegate();

    }

    /**
     * Created in the constructor; every ObserverContainer method below delegates to it.
     */
    ObserverContainer mObserverContainerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setExtraInfo so a content view set here is already in place when
        // setGrowingIOPs looks for the title bar.
        onBaseCreate(savedInstanceState);
        setExtraInfo();
    }

    public void setExtraInfo() {
        PageStats pageStats = PageStats.getInstance();
        mPageName = pageStats.getPageName(getClass());
        AgentInitializer.init(this);
        setGrowingIOPs();
    }

    /**
     * Registers the presenter for later lifecycle callbacks and immediately calls its onCreate
     * with the same saved state.
     */
    public void addPresenterOnCreate(Presenter presenter, Bundle savedInstanceState) {
        mPresenterContainer.add(presenter);
        presenter.onCreate(savedInstanceState);
    }

    public void onBaseCreate(Bundle savedInstanceState) {

    }

    /**
     * After inflation the title bar is wired first, then initView and initData run in that order,
     * so both hooks can rely on getBaseTitleBar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initBaseTitleBar();
        initView();
        initData();
    }

    private void initBaseTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnClickTitleBarListener(new BaseActivityTitleListener(this));
        }
    }

    public TitleBar getBaseTitleBar() {
        // Null when the layout has no view with id title_bar or setContentView(int) has not run
        // yet.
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

    /**
     * 设置自定义事件埋点
     */
    public void setGrowingIOPs() {
        // Falls back to the fully qualified class name when there is no title bar or its text is
        // empty, as when no layout has been set yet.
        String pageName = getClass().getName();
        if (getBaseTitleBar() != null && !StringUtils.isEmpty(getBaseTitleBar().getTitleText())) {
            pageName = getBaseTitleBar().getTitleText().toString();
        }
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this, pageName, 0L, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stats run only when AppConfig enables them and setDisableUmeng has not turned them off
        // for this screen.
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
        // Same condition as onResume, so startPage and endPage calls for mPageName come in pairs.
        if (AppConfig.getInstance(this).isStatsEnabled() && !mDisableUmeng) {
            MobclickAgent.onPause(this);
            PageStats pageStats = PageStats.getInstance();
            pageStats.endPage(mPageName);
        }
        mPresenterContainer.onPause();
        ActivityTracker.trackPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        // hideProgressDialog clears the field only for a dialog that is showing, so it is cleared
        // here in every case.
        mLoadingDialog = null;
        deleteAllObservers();
        mPresenterContainer.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityTracker.trackTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenterContainer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A presenter that handles back keeps the activity open; otherwise the default back
        // behaviour runs.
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
        // Views are looked up on each call; a layout lacking either id simply skips that part.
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
        // msg is used only when a new dialog is built. An existing dialog that is not showing is
        // shown again with its earlier text.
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
        // The field is cleared only after a dismiss, so the next showProgressDialog builds a new
        // dialog with its new message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    public void hideKeyboard() {
        KeyboardUtils.hide(this);
    }

    /**
     * SystemClock.elapsedRealtime of the last isIntentDoubleClick call, or 0 before the first
     * call.
     */
    private long mLastIntentClickTime;

    /**
     * True for a tap that would open a screen within half a second of the one before, so a double
     * tap opens it once.
     */
    public boolean isIntentDoubleClick() {
        // Example: calls at 1000 ms and 1300 ms return false, then true. The time is stored on
        // every call, so a third call at 1700 ms also returns true because it is 400 ms after the
        // second.
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = mLastIntentClickTime != 0 && now - mLastIntentClickTime < 500;
        mLastIntentClickTime = now;
        return doubleClick;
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
