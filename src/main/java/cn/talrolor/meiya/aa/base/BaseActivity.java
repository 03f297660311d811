/*
 * Base screen for the app's activities. After a layout is set, it wires the title-bar back button
 * and then calls the initViews and initData hooks. Its helpers find optional title, progress and
 * overlay views by id and change them only when the layout has them. Presenters added through
 * startPresenter receive the lifecycle, back, configuration and activity-result events after the
 * activity's own handling. Page statistics start in onResume and end in onPause under a page name
 * resolved in onCreate, only when the debug manager enables analytics, and all registered
 * observers are removed in onDestroy.
 */
package cn.talrolor.meiya.aa.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.ui.Presenter;
import cn.talrolor.meiya.aa.base.ui.PresenterContainerImpl;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.data.observable.ObserverContainer;
import cn.talrolor.meiya.data.observable.ObserverContainerImpl;
import cn.talrolor.meiya.debug.DebugManager;
import cn.talrolor.meiya.stats.UmengPageStatsManager;

import com.evvarel.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.widget.ProgressWheel;
import in.syvatia.widget.R;

import java.util.Observer;

public abstract class BaseActivity extends Activity implements ObserverContainer {

    public static final Logger LOGGER = APP.loggerFactory.getLogger("BaseActivity");

    /**
     * 等待弹窗
     */
    private ProgressDialog progress;

    /**
     * Holds the presenters added by startPresenter; each forwarding method below calls super first
     * and then passes the event to this container.
     */
    PresenterContainerImpl presenters = new PresenterContainerImpl();

    public void startPresenter(Presenter presenter, Bundle bundle) {
        // The presenter is added before its onCreate runs, so it is already in the container when
        // the activity's next lifecycle event is forwarded.
        presenters.addPresenter(presenter);
        presenter.onCreate(bundle);
    }


    /**
     * Delegate that stores observer registrations; the ObserverContainer methods at the end of the
     * class forward to it.
     */
    ObserverContainer observers = new ObserverContainerImpl();

    /**
     * Analytics page name, filled in onCreate and reported by onResume and onPause; setPageName
     * must run before onResume for the start and end calls of a visit to use the same name.
     */
    String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass inflates its layout, so the image memory cache may be dropped
        // first when memory use is already high.
        clearImageCacheIfLowMemory();
        // The stats manager maps the subclass's simple class name to the page name; setPageName
        // can replace it later.
        pageName = UmengPageStatsManager.getInstance().getPageName(this.getClass().getSimpleName());
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run after inflation, so findViewById inside initViews and initData sees the
        // layout's views; only this int overload runs them, while setContentView(View) does not.
        super.setContentView(layoutResID);
        initBackButton();
        initViews();
        initData();

    }


    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same check guards onPause, so analytics start and end calls stay paired when
        // analytics is turned off.
        if (DebugManager.getInstance((Context) this).isUmengEnabled()) {
            MobclickAgent.onResume(this);
            UmengPageStatsManager.getInstance().startMobPage(pageName);
        }
        presenters.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DebugManager.getInstance((Context) this).isUmengEnabled()) {
            MobclickAgent.onPause(this);
            UmengPageStatsManager.getInstance().endMobPage(pageName);
        }
        presenters.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy, so it does not stay attached
        // to a destroyed activity.
        hideProgressDialog();
        progress = null;
        super.onDestroy();
        // Observers are removed after super, so subclasses' registrations stop once the screen is
        // gone; presenters are destroyed last.
        deleteAllObservers();
        presenters.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenters.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Default handling runs first and normally finishes the activity; presenters are told
        // afterwards and cannot cancel it.
        super.onBackPressed();
        presenters.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenters.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 左上角返回按钮点击事件
     */
    private void initBackButton() {
        // Layouts without this id get no listener. When the button exists, a tap calls finish()
        // directly rather than onBackPressed, so presenters get no back event for it.
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 显示返回按钮
     */
    public void showBackBtn(boolean show) {
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            // GONE removes the button's space, whereas showMenuBtn uses INVISIBLE.
            backButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示右上角按钮
     */
    public void showMenuBtn(boolean show) {

        View menuBtn = findViewById(R.id.fl_title_options_menu);
        if (menuBtn != null) {
            // INVISIBLE keeps the button's space in the title bar, so hiding it does not shift
            // neighbouring views.
            menuBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // The title is also forced visible, so a layout that starts with it hidden shows it
            // once text is set.
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setTitleText(int title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            // The int is a string resource id, resolved by TextView.setText(int).
            tvTitle.setText(title);
        }
    }

    /**
     * The title bar view of layouts that hold one (id title_bar), or null.
     */
    public com.evvarel.meiya.view.TitleBar getTitleBar() {
        return (com.evvarel.meiya.view.TitleBar) findViewById(R.id.title_bar);
    }

    public void setTitleBarBg(int color) {
        View titleBarView = findViewById(R.id.fl_title);
        if (titleBarView != null) {
            // The argument is a color resource id resolved through resources, not a color value.
            titleBarView.setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setBackBtnBackground(int resId) {
        ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
        if (backButton != null) {
            // resId is a drawable resource that replaces the back button's image.
            backButton.setImageResource(resId);
        }
    }

    public void setTitleTextColor(int color) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // Unlike setTitleBarBg, this takes the color value itself, not a resource id.
            tvTitle.setTextColor(color);
        }
    }

    /**
     * 显示进度
     */
    public void showProgress(boolean show) {
        // Works on an optional container and an optional wheel inside the layout; whichever is
        // missing is skipped.
        LOGGER.debug("showProgress: " + show);
        ViewGroup progressView = (ViewGroup) findViewById(R.id.fl_progress);
        ProgressWheel wheel = (ProgressWheel) findViewById(R.id.pw_progress);

        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (wheel != null) {
            if (show) {
                // The wheel's loop is started on show and stopped on hide, following the
                // container's visibility.
                wheel.startIncrementLoop();
            } else {
                wheel.stopIncrementLoop();
            }
        }
    }

    /**
     * 显示遮罩层提示框
     */
    public void showOverlay(boolean show) {
        ViewGroup progressView = (ViewGroup) findViewById(R.id.fl_overlay);
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            // The listener is set on every call, including hide. A clickable overlay takes taps
            // meant for views beneath it and sends them to the onOverlayClick hook, which does
            // nothing unless overridden.
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOverlayClick();
                }
            });
        }
    }

    /**
     * 遮罩层是否可见
     */
    public boolean isOverlayShowing() {
        ViewGroup progressView = (ViewGroup) findViewById(R.id.fl_overlay);
        // Reports false when the layout has no overlay view.
        return progressView != null
                ? progressView.getVisibility() == View.VISIBLE
                : false;
    }

    /**
     * 子类初始化控件，并实现控件事件
     */
    protected void initViews() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 点击遮罩层时回调
     */
    protected void onOverlayClick() {

    }

    //刷新文本交互提示设置
    protected static void setPullLabels(PullToRefreshBase<?> pullToRefreshBase, PullToRefreshBase.Mode type) {
        // PULL_FROM_START clears all three labels and makes the view recompute its loading view
        // size. PULL_FROM_END sets the pull, refreshing and release texts from string resources,
        // and any other mode leaves the labels unchanged.
        switch (type) {
            case PULL_FROM_START:
                pullToRefreshBase.getLoadingLayoutProxy().setPullLabel("");
                pullToRefreshBase.getLoadingLayoutProxy().setRefreshingLabel("");
                pullToRefreshBase.getLoadingLayoutProxy().setReleaseLabel("");
                pullToRefreshBase.refreshLoadingViewsSize();
                break;

            case PULL_FROM_END:
                pullToRefreshBase.getLoadingLayoutProxy().setPullLabel(APP.getInstance().getString(R.string.pull_to_refresh_pull_label));
                pullToRefreshBase.getLoadingLayoutProxy().setRefreshingLabel(APP.getInstance().getString(R.string.pull_to_refresh_refreshing_label));
                pullToRefreshBase.getLoadingLayoutProxy().setReleaseLabel(APP.getInstance().getString(R.string.pull_to_refresh_release_label));
                break;
        }
    }

    protected void initProgressDialog(Context context) {
        progress = new ProgressDialog(context);
        // Taps outside the dialog are ignored; cancelability by the back key is left at its
        // default.
        progress.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog(String message) {
        // The dialog is created lazily, with this activity as its context.
        if (progress == null) {
            initProgressDialog(this);
        }
        // Null or empty messages fall back to the loading string.
        if (TextUtil.isEmptyOrNull(message)) {
            message = APP.getInstance().getString(R.string.loading);
        }
        try {
            // If the dialog is already showing, nothing changes, so a second call with a different
            // message does not replace the text.
            if (progress != null && !progress.isShowing()) {
                progress.setMessage(message);
                progress.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden, which lets onDestroy call it
        // unconditionally.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * 显示ActionBar下边的分割线
     */
    public void showDivideLineBelowActionBar() {
        View mDivideLine = findViewById(R.id.v_divideLineBelowActionBar);
        if (mDivideLine != null) {
            mDivideLine.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onTrimMemory(int level) {

        // 程序在内存清理的时候执行
        switch (level) {
            // Only the critical running level clears the image memory cache; the other listed
            // levels only log, and unlisted levels go straight to super.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Loger.error("trim_memory_running_critical");
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Loger.info("trim_memory_running_low");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Loger.info("trim_memory_running_moderate");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                Loger.info("trim_memory_background");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Loger.info("trim_memory_moderate");
                break;

        }
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Loger.info("onLowMemory");
        // Unlike onTrimMemory, every low-memory call clears the image memory cache.
        ImageLoader.getInstance().clearMemoryCache();
        super.onLowMemory();
    }


    /**
     * 已用内存达到内存等级的五分之一时，清理图片内存缓存
     */
    private void clearImageCacheIfLowMemory() {
        ActivityManager manager = (ActivityManager) APP.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes, and the threshold is one fifth of it by integer
        // division. A class of 128 gives 25, so a used-memory value of 25 or more clears the cache
        // and 24 does not.
        int memCacheSize = manager.getMemoryClass();

        int currentMemorySize = (int) AppHelper.getUsedMemory();

        if (currentMemorySize >= memCacheSize / 5) {
            Loger.error("try clear Memory Cache ");
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    protected void hideSoftKeyboard() {
        ViewUtil.hideSoftInput(BaseActivity.this);
    }


    //--- ObserverContainer

    @Override
    public void addObserver(ObservableInterface observable, Observer observer) {
        // Registrations go to the delegate and are all released by deleteAllObservers in
        // onDestroy.
        observers.addObserver(observable, observer);
    }

    @Override
    public void deleteAllObservers() {
        observers.deleteAllObservers();
    }

    @Override
    public void addUiObserver(ObservableInterface observable, Observer observer) {
        observers.addUiObserver(observable, observer);
    }
}
