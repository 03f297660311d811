/*
 * Base activity that forwards lifecycle events to registered presenters, sends page statistics,
 * reports resumes, pauses and touches to the activity tracker, and removes observers on destroy.
 * It also offers helpers for the title bar, loading UI, fragment stacking and a popup web dialog.
 * Setup runs from setContentView: after inflation it binds the back buttons, then calls the
 * initView and initData hooks. onCreate calls onBaseCreate before setExtraInfo. Page attributes
 * therefore use the title bar text only if a layout was set inside onBaseCreate; otherwise they
 * fall back to the class name.
 */
package com.evvarel.meiya.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.activity.ActivityTracker;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.rest.ApiService;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.library.list.base.ObservableInterface;
import com.evvarel.meiya.library.list.data.observable.ObservableContainerDelegate;
import com.evvarel.meiya.library.list.data.observable.ObserverContainer;
import com.evvarel.meiya.model.PopupInfo;
import com.evvarel.meiya.ui.base.presenter.PresenterContainer2;
import com.evvarel.meiya.ui.base.presenter.Presenter;
import com.evvarel.meiya.ui.webdialog.MyWebDialogFragment;
import com.evvarel.meiya.ui.webdialog.PageRecorder;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.TitleBar;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public abstract class BaseFragmentActivity extends FragmentActivity implements ObserverContainer, FragmentResultCallback {
    /**
     * Created lazily by getDialogHelper; showProgressDialog builds its own separate helper instead
     * of using this one.
     */
    private MeiyaDialogHelper mMeiyaDialogHelper;
    /**
     * Presenters registered through addPresenterOnCreate get resume, pause, destroy, activity
     * result, configuration change and back press from this activity.
     */
    PresenterContainer2 mPresenterContainer = new PresenterContainer2();
    /**
     * Dialog from showProgressDialog; cleared on hide so that a later show creates a fresh one.
     */
    private Dialog mLoadingDialog;
    /**
     * True by default, so page start and end stats are sent only after a subclass calls
     * setDisableUmeng(false).
     */
    private boolean mDisableUmeng = true;
    private TitleBar mTitleBar;
    String mPageName;
    /**
     * Marks that the first-resume stat was sent, so onPageFirstResume fires once per activity
     * instance.
     */
    boolean mResume = false;
    /**
     * All observer registration goes through this delegate, which is emptied in onDestroy.
     */
    ObserverContainer mObserverContainerDelegate = new ObservableContainerDelegate();
    /**
     * Popup entries from the last non-empty configuration response; only the first one is ever
     * shown.
     */
    ArrayList<PopupInfo> mPopupInfoList;
    MyWebDialogFragment mMyWebDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass hook that runs before setExtraInfo, so a layout set here lets setGrowingIOPs
        // read the title bar text.
        onBaseCreate(savedInstanceState);
        setExtraInfo();
    }

    public void setExtraInfo() {
        // A later setPageName or setPageNameWithTitleBarText call overrides this value.
        mPageName = PageStats.getInstance().getPageName(getClass());
        com.agent.init.AgentInitializer.init(this);
        setGrowingIOPs();
    }

    public void onBaseCreate(Bundle savedInstanceState) {
    }

    public void setGrowingIOPs() {
        String title = getClass().getName();
        // Falls back to the class name when there is no view with id title_bar or its title text
        // is empty.
        if (getBaseTitleBar() != null && !StringUtils.isEmpty(getBaseTitleBar().getTitleText())) {
            title = getBaseTitleBar().getTitleText().toString();
        }
        GrowingIOTracker.getInstance().setPageAttributes(this, title, 0L, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views must exist and the back buttons must be bound before the subclass hooks run, so
        // initView can rely on them.
        initTitleBar();
        initBaseTitleBar();
        initView();
        initData();
    }

    /**
     * Routes the left button through onBackPressed so presenters can intercept it; middle and
     * right clicks do nothing here.
     */
    private void initBaseTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnClickTitleBarListener(new TitleBar.OnClickTitleBarListener() {
                @Override
                public void onLeftButtonClick() {
                    onBackPressed();
                }

                @Override
                public void onMiddleTextClick() {

                }

                @Override
                public void onRightButtonClick() {

                }
            });
        }
    }

    /**
     * Null until setContentView has inflated a layout containing title_bar.
     */
    public TitleBar getBaseTitleBar() {
        if (mTitleBar != null) {
            return mTitleBar;
        }
        return null;
    }

    public Fragment addExtrasToArgs(Fragment fragment) {
        // Hands the launching intent's extras to the fragment as they are; arguments are null if
        // the intent has no extras.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }

    /**
     * 需要子类设置TitleBar
     */
    public void setPageNameWithTitleBarText() {
        // When there is no title bar or its title is empty, the current page name is kept.
        if (getBaseTitleBar() != null && !StringUtils.isEmpty(getBaseTitleBar().getTitleText())) {
            setPageName(getBaseTitleBar().getTitleText());
        }
    }

    public void setDisableUmeng(boolean disableUmeng) {
        this.mDisableUmeng = disableUmeng;
    }

    public void addPresenterOnCreate(Presenter presenter, Bundle savedInstanceState) {
        mPresenterContainer.add(presenter);
        // The presenter's onCreate runs immediately with the given state, so add presenters during
        // creation to keep their callbacks in step with the activity.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //自己添加的友盟页面统计
        if (AppConfig.getInstance((Context) this).isStatsEnabled()) {
            com.umeng.analytics.MobclickAgent.onResume(this);
            if (!mDisableUmeng && !TextUtils.isEmpty(mPageName)) {
                PageStats.getInstance().onPageStart(mPageName);
                if (!mResume) {
                    mResume = true;
                    StatsTracker.getInstance().onPageFirstResume(mPageName);
                }
            }
        }
        // Presenters are resumed whether or not stats are enabled.
        mPresenterContainer.onResume();

        // Page Recorder 记录角标活动 用来展示dialog
        PageRecorder.getInstance().recordPage(getClass());
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //自己添加的友盟页面统计
        if (AppConfig.getInstance((Context) this).isStatsEnabled()) {
            com.umeng.analytics.MobclickAgent.onPause(this);
            // Uses the same conditions as onResume, so each page start sent there is matched by a
            // page end.
            if (!mDisableUmeng && !TextUtils.isEmpty(mPageName)) {
                PageStats.getInstance().onPageEnd(mPageName);
            }
        }

        mPresenterContainer.onPause();
        ActivityTracker.onPause(this);
    }

    /**
     * 为了统计 对所有触摸事件进行监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported before normal dispatch, and the result of super is returned as
        // is, so tracking never consumes an event.
        ActivityTracker.onTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing so it does not outlive the activity;
        // the field is then nulled even if it was not showing.
        hideProgressDialog();
        mLoadingDialog = null;
        // Drops observers added via addObserver and addUiObserver so they stop holding this
        // activity.
        deleteAllObservers();
        mPresenterContainer.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenterContainer.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化 回退 按钮事件;
     */
    private void initTitleBar() {
        // A plain view with id back also triggers onBackPressed, for layouts without a TitleBar.
        ImageView back = (ImageView) findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void showBackBtn(boolean show) {
        ImageView backImg = (ImageView) findViewById(R.id.back);
        if (backImg != null) {
            backImg.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showMenuBtn(boolean show) {
        View menu = findViewById(R.id.menu);
        if (menu != null) {
            // INVISIBLE keeps the menu's layout space, unlike showBackBtn, which uses GONE.
            menu.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleText(String text) {
        TextView title = (TextView) findViewById(R.id.title);

        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
    }

    public void setTitleText(int resId) {
        TextView title = (TextView) findViewById(R.id.title);

        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(resId);
        }
    }

    public void setTitleBarBg(int colorResId) {
        View titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            // Expects a color resource id, which is resolved here, not a raw color value.
            titleBar.setBackgroundColor(getResources().getColor(colorResId));
        }
    }

    public void setBackBtnBackground(int resId) {
        ImageView backImg = (ImageView) findViewById(R.id.back);
        if (backImg != null) {
            backImg.setImageResource(resId);
        }
    }

    public void setTitleTextColor(int colorResId) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setTextColor(getResources().getColor(colorResId));
        }
    }

    public void showProgress(boolean show) {
        ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgressDialog(String message) {
        // A new dialog is built only when none is showing; a dialog that is already showing keeps
        // its old message.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new MeiyaDialogHelper(this).showLoadingDialog(message);
        }
    }

    public void hideProgressDialog() {
        // Only a showing dialog is dismissed and dropped; a hidden one stays referenced until the
        // next show replaces it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void showDivideLineBelowActionBar() {
        View divideLine = findViewById(R.id.divideLine);
        if (divideLine != null) {
            divideLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 子类实现
     */
    protected void initView() {

    }

    /**
     * 子类实现
     */
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Presenters get first chance; if any reports it handled the press, the activity stays
        // open.
        if (!mPresenterContainer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void addObserver(ObservableInterface observable, Observer observer) {
        mObserverContainerDelegate.addObserver(observable, observer);
    }

    @Override
    public void deleteAllObservers() {
        mObserverContainerDelegate.deleteAllObservers();
    }

    @Override
    public void addUiObserver(ObservableInterface observable, Observer observer) {
        mObserverContainerDelegate.addUiObserver(observable, observer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenterContainer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Reached both as a FragmentResultCallback and through invokeOnResult; the result is set
        // before finishing so the caller receives it.
        setResult(resultCode, data);
        finish();
    }

    /**
     * 外部调用返回intent
     */
    public void invokeOnResult(int resultCode, Intent data) {
        onResult(resultCode, data);
    }

    /**
     * 构造带有单个元素的Intent
     */
    protected Intent singleEntry(String key, String value) {
        Intent intent = new Intent();
        // A null value gives an empty Intent with no extra.
        if (value != null) {
            intent.putExtra(key, value);
        }
        return intent;
    }

    public void showFragmentAndAddToStack(Fragment fragment) {
        // Pushing slides in from the right and out to the left, popping reverses it;
        // commitAllowingStateLoss avoids an exception after state is saved, but such a transaction
        // can be lost on restore.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                .add(android.R.id.content, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * 获取ApiService
     */
    public ApiService getApiService() {
        return RestClient.getInstance().getApiService();
    }


    public MeiyaDialogHelper getDialogHelper() {
        if (mMeiyaDialogHelper == null) {
            mMeiyaDialogHelper = new MeiyaDialogHelper(this);
        }
        return mMeiyaDialogHelper;
    }

    /**
     * 请求页面弹框配置文件
     */
    public void getPopupWebDialogConfiguration() {
        //请求前 初始化
        PageRecorder.getInstance();
        PageRecorder.requestTaskConfiguration(new PageRecorder.GetTaskConfigurationListener() {
            @Override
            public void onGetTaskConfigurationSuccess(ArrayList<PopupInfo> popupInfoArrayList) {
                // A null or empty response leaves the previous list untouched, and a failed
                // request is ignored.
                if (popupInfoArrayList != null && popupInfoArrayList.size() > 0) {
                    mPopupInfoList = popupInfoArrayList;
                    // Shows only the first entry, and only when PageRecorder approves this
                    // activity class.
                    if (PageRecorder.getInstance().shouldShowPopup(BaseFragmentActivity.this.getClass())) {
                        onPopupWebDialogShow(mPopupInfoList.get(0));
                    }
                }
            }

            @Override
            public void onGetTaskConfigurationFailure() {

            }
        });
    }

    /**
     * 获取可见的fragment
     */
    public Fragment getVisibleFragment(){
        // Returns the first visible fragment in the manager's list order, or null if there is
        // none.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    public void onPopupWebDialogShow(PopupInfo popupInfo) {
        mMyWebDialogFragment = new MyWebDialogFragment();
        Bundle bundle = new Bundle();
        // Only the popup's url is passed, under the key web_url.
        bundle.putString("web_url", popupInfo.url);
        mMyWebDialogFragment.setArguments(bundle);
        showWebDialog(mMyWebDialogFragment);

        // The listener is set after the commit, and its close callback does nothing.
        mMyWebDialogFragment.setOnWebLoadListener(new MyWebDialogFragment.OnWebLoadListener() {
            @Override
            public void onWebClose(MyWebDialogFragment myWebDialogFragment) {
            }
        });
    }

    public void showWebDialog(Fragment fragment) {
        // Same container as showFragmentAndAddToStack but with no animations and a named back
        // stack entry.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).
                addToBackStack("MyWebDialogFragment").commitAllowingStateLoss();
    }
}
