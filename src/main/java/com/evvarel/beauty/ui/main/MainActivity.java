/*
 * Hosts the three-tab main screen: a radio group drives a non-swiping pager of home, community and
 * personal pages, and every tab switch funnels through showTab. init builds a MainPresenter, which
 * hands itself back through setPresenter and is started at once; the presenter later calls
 * loginSuccess, logout, showUserStatus and checkUpdate, and is stopped in onDestroy. Choosing the
 * personal tab while logged out keeps the previous tab checked and opens the login screen, and the
 * two item-id fields let loginSuccess finish that pending switch.
 */
package com.evvarel.beauty.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.LogManager;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ObjectUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyRadioButton;
import com.evvarel.baselibrary.view.NoScrollViewPager;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.update.UpdateChecker;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.debug.DebugActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

public class MainActivity extends BaseBugTagActivity implements MainContract.MainView {
    /**
     * Intent extra holding the pager position to open with, read by showExtraTab on create and on
     * each new intent; its values match the MainTabAdapter TAB_ constants.
     */
    public static final String EXTRA_TAB = "tab";
    private static final String TAG = "MainActivity";

    @BindView(R.id.mainViewPager)
    NoScrollViewPager mainViewPager;
    @BindView(R.id.tbHome)
    MyRadioButton tbHome;
    @BindView(R.id.tbCommunity)
    MyRadioButton tbCommunity;
    @BindView(R.id.tbMe)
    MyRadioButton tbMe;
    @BindView(R.id.rgMainTabs)
    RadioGroup rgMainTabs;
    @BindView(R.id.view_me_badger)
    View viewMeBadger;

    private AccountManager mAccountManager;
    private BundleParams mRouterExtras;
    private MainTabAdapter mMainTabAdapter;
    /**
     * 用于记录当前点击的ItemId
     */
    private int mClickItemId = R.id.tbHome;
    /**
     * 用于记录上一次被点击的ItemId
     */
    private int mLastCheckedItemId = R.id.tbHome;
    private MainContract.Presenter mPresenter;

    @Override
    protected void onBaseInitBeforeContentView() {
        super.onBaseInitBeforeContentView();
        MyApplication.getInstance().initSdks();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        MyApplication.getInstance().setEnabled(true);
        // The presenter constructor calls setPresenter on this activity, which starts it right
        // away, so network and event work begins here before the tab adapter exists.
        new MainPresenter(this);

        mRouterExtras = new BundleParams(getIntent().getExtras());
        mAccountManager = AccountManager.getInstance();
        initView();
        mMainTabAdapter = new MainTabAdapter(getSupportFragmentManager());
        mainViewPager.setAdapter(mMainTabAdapter);
        // Opens the tab named by EXTRA_TAB, or position 0, the home page, when the extra is
        // absent.
        showExtraTab();
    }

    private void initView() {
        // A limit of 3 with only 3 pages keeps every page alive once created, so switching tabs
        // does not rebuild them.
        mainViewPager.setOffscreenPageLimit(MainTabAdapter.TAB_COUNT);
        rgMainTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Each branch switches the page through showTab and logs the tab name for
                // statistics; for the personal tab showTab may put the check back on the previous
                // tab when no one is logged in.
                switch (checkedId) {
                    case R.id.tbHome:
                        showTab(MainTabAdapter.TAB_HOME);
                        StatsTracker.getInstance().trackTabbarClick("home");
                        break;
                    case R.id.tbCommunity:
                        showTab(MainTabAdapter.TAB_COMMUNITY);
                        StatsTracker.getInstance().trackTabbarClick("community");
                        break;
                    case R.id.tbMe:
                        showTab(MainTabAdapter.TAB_ME);
                        StatsTracker.getInstance().trackTabbarClick("person");
                        break;
                }
            }
        });

        tbMe.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the personal tab opens the debug screen only when the app
                // settings report debug mode; returning false otherwise leaves normal click
                // handling in place.
                if (AppSettings.getInstance().isDebug()) {
                    toActivity(DebugActivity.class);
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化状态，获取网络配置文件，获取token详情，获取user_status
     */

    private void initInfo() {
        mPresenter.onStart();
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = ObjectUtils.requireNonNull(presenter);
        initInfo();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one, so the rebuilt extras
        // reflect the latest EXTRA_TAB request.
        setIntent(intent);
        mRouterExtras = new BundleParams(getIntent().getExtras());

        try {
            showExtraTab();
        } catch (Exception e) {
        }
    }

    private long mLastPressedTime = -1;

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment back-stack entry is popped first; the double-press exit logic applies only
        // when the back stack is empty.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            // Exits only when this press comes within 3000 ms of the last recorded one: a press at
            // 10000 followed by one at 12500 exits, while one at 13500 shows the tip again and
            // restarts the window. The initial -1 makes the first press always show the tip.
            if (System.currentTimeMillis() - mLastPressedTime < 3000) {
                // Pending analytics are flushed before the process is ended.
                UmengTracker.getInstance().flush((Context) MainActivity.this);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                super.onBackPressed();
            } else {
                LogManager.getInstance().flush();
                mLastPressedTime = System.currentTimeMillis();
                ToastUtils.showToast(getString(R.string.logout_app_tip));
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the presenter, which clears its subscriptions and event listeners, then undoes the
        // setEnabled(true) from init.
        super.onDestroy();
        mPresenter.onStop();
        MyApplication.getInstance().setEnabled(false);
    }

    /**
     * 显示传过来额外的页面
     */
    private void showExtraTab() {
        int currentTab = mRouterExtras.getInt(EXTRA_TAB, 0);
        showTab(currentTab);
    }

    /**
     * 显示标签页
     *
     * @param id 页面位置
     */
    private void showTab(int id) {
        // Positions outside the adapter change nothing: negatives return here, and 3 passes this
        // check but matches no case below. Also returns while the radio group is not bound.
        if (id < 0 || id > MainTabAdapter.TAB_COUNT || rgMainTabs == null) {
            return;
        }
        switch (id) {
            case MainTabAdapter.TAB_HOME:
                setCurrentFragment(id);
                setCheck(R.id.tbHome);
                mClickItemId = R.id.tbHome;
                mLastCheckedItemId = R.id.tbHome;
                break;
            case MainTabAdapter.TAB_COMMUNITY:
                setCurrentFragment(id);
                setCheck(R.id.tbCommunity);
                mClickItemId = R.id.tbCommunity;
                mLastCheckedItemId = R.id.tbCommunity;
                break;
            case MainTabAdapter.TAB_ME:

                //未登录的情况
                if (!mAccountManager.isLoggedIn()) {
                    setCheck(mLastCheckedItemId);
                    mClickItemId = R.id.tbMe;
                    toActivity(LoginActivity.class);
                } else {//已登录的情况
                    setCurrentFragment(id);
                    setCheck(R.id.tbMe);

                    mClickItemId = R.id.tbMe;
                    mLastCheckedItemId = R.id.tbMe;
                    // Posts a user-status request event and records a personal-page view.
                    EventPoster.postUserStatusDetail();
                    StatsTracker.getInstance().trackPersonalPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the radio button for the given view id as checked; any other id is ignored.
     */
    private void setCheck(int id) {
        switch (id) {
            case R.id.tbHome:
                tbHome.setChecked(true);
                break;
            case R.id.tbCommunity:
                tbCommunity.setChecked(true);
                break;
            case R.id.tbMe:
                tbMe.setChecked(true);
                break;
        }
    }

    private void setCurrentFragment(int id) {
        if (mainViewPager == null) {
            Logger.error(TAG, "setPagerCurrentItem: vpPager == null.");
        } else {
            mainViewPager.setCurrentItem(id, false);
        }
    }

    /**
     * 登录成功会调用该方法
     */
    @Override
    public void loginSuccess() {
        // Finishes a switch held back by login: true only when the last tab request was the
        // personal tab and that tab was not the one last shown, e.g. it was tapped while logged
        // out; tbMe is then checked.
        if (mClickItemId == R.id.tbMe && mLastCheckedItemId != R.id.tbMe) {
            setCheck(R.id.tbMe);
        }
    }

    /**
     * 收到注销事件会调用
     */
    @Override
    public void logout() {
        setCheck(R.id.tbHome);
        setCurrentFragment(MainTabAdapter.TAB_HOME);
        viewMeBadger.setVisibility(View.GONE);
    }

    /**
     * Shows the personal-tab badge when either counter is positive: newFollowUpdate 0 with
     * newMsgCount 2 shows it, both 0 hides it.
     */
    @Override
    public void showUserStatus(UserStatus userStatus) {
        // 新动态红点逻辑
        viewMeBadger.setVisibility((userStatus.newFollowUpdate > 0 || userStatus.newMsgCount > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void checkUpdate() {
        //检查版本
        new UpdateChecker(getApplicationContext()).showUpdateDialog(MainActivity.this);
    }

}
