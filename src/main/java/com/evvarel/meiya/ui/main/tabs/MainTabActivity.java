/*
 * Hosts the main screen: a pager of tab fragments driven by a radio-group tab bar, with a publish
 * button, a message badge and a first-order hint image. onBaseCreate either shows an
 * unsupported-version dialog or inflates the delayed layout, binds views, builds the
 * TabPagerAdapter and picks the tab from intent extras, while account, config, push and data work
 * goes to a background task. Messages and me require login; without it the previous tab is
 * rechecked, a login dialog opens, and a later RefreshEvent checks the requested tab. EventBus2
 * events, registered on create and unregistered on destroy, drive the badge, publishing and the
 * hint.
 */
package com.evvarel.meiya.ui.main.tabs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.CacheManager;
import com.evvarel.meiya.cmpts.config.ConfigLoader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.event.BadgeRefreshEvent;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.FirstOrderEvent;
import com.evvarel.meiya.cmpts.event.PublishEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.LogManager;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.push.PushAliasManager;
import com.evvarel.meiya.cmpts.push.PushDispatcher;
import com.evvarel.meiya.cmpts.push.PushMessage;
import com.evvarel.meiya.cmpts.push.device.PushDeviceManager;
import com.evvarel.meiya.cmpts.push.receiver.PushMessageEvent;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.update.UpdateManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.tinker.patch.PatchManager;
import com.evvarel.meiya.tinker.util.LeakWatcher;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.debug.MyDebugActivity;
import com.evvarel.meiya.ui.good.GoodPublishDialog;
import com.evvarel.meiya.ui.good.publish.GoodPublishManager;
import com.evvarel.meiya.ui.good.topicables.PublishStateManager;
import com.evvarel.meiya.ui.main.user.MeInfoFragment;
import com.evvarel.meiya.ui.notification.NotificationCounter;
import com.evvarel.meiya.ui.notification.NotificationReadEvent;
import com.evvarel.meiya.ui.tour.layer.BottomTipLayerFragment;
import com.evvarel.meiya.ui.user.account.AccountHelper;
import com.evvarel.meiya.ui.user.account.LoginDialog;
import com.evvarel.meiya.ui.webdialog.PageRecorder;
import com.evvarel.meiya.ui.welcome.WelcomeEvent;
import com.evvarel.meiya.ui.welcome.WelcomeFragment;
import com.evvarel.meiya.utils.KeyboardUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.BadgeView;
import com.evvarel.meiya.view.CustomViewPager;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;
import com.tencent.android.tpush.XGPushConfig;

import de.greenrobot.event.EventBus;

public class MainTabActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Keys read through BundleReader: EXTRA_TAB picks the tab in showExtraTab and
     * EXTRA_DISCOVER_TAB the starting sub-tab passed to the adapter and discover fragment.
     */
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_NOTIFICATIONS_TAB = "notifications_tab";
    public static final String EXTRA_DISCOVER_TAB = "discover_tab";

    private final static String TAG = "MainTabActivity";

    /**
     * Static, so it outlives each activity instance; checkAndShowWelcome sets it before showing
     * the welcome fragment, and a recreated activity then skips that fragment.
     */
    static boolean isShowedWelcomeActivity = false;

    @InjectView(R.id.vpPager) CustomViewPager vpPager;
    @InjectView(R.id.tbMessages) RadioButton tbMessages;
    @InjectView(R.id.rgTabs) RadioGroup rgTabs;
    @InjectView(R.id.iv_first_order) ImageView ivFirstOrder;
    @InjectView(R.id.rl_content) RelativeLayout rlContent;

    /**
     * Time of the last back press that showed the exit toast; with -1 the difference from the
     * current time is far above 3000, so the first press never exits.
     */
    long mLastPressedTime = -1;

    private BadgeView mBadge;
    private Handler mHandler;

    /**
     * mClickItemId is the tab the user last asked for, even when login was needed;
     * mLastCheckedItemId is the tab actually shown. They differ while a login started from the
     * messages or me tab is pending, and the RefreshEvent handler uses that difference to switch
     * once it arrives.
     */
    private int mClickItemId = R.id.tbHome;
    private int mLastCheckedItemId = R.id.tbHome;

    private TabPagerAdapter mTabPagerAdapter;

    BundleReader mRouterExtras;
    UpdateManager mMyUpdateManager;
    MeiyaDialogHelper mMeiyaDialogHelper;
    UserManager mAccountManager;
    AppPreference preference;

    /**
     * Runnable that postMsgAction schedules on the readMsg background thread; created in
     * initObjects.
     */
    private Runnable mMsgAction = null;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(null);
        // Registered before anything else so the onEventMainThread handlers receive events from
        // the start; onDestroy unregisters.
        EventBus2.getInstance().register(this);

        mRouterExtras = new BundleReader(getIntent().getExtras());
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);
        mAccountManager = UserManager.getInstance();
        preference = new AppPreference(this);

        mMyUpdateManager = new UpdateManager(this);
        // mMyUpdateManager.isUpdating is read later by the WelcomeEvent handler.
        mMyUpdateManager.setListener(new UpdateCallback(this));

        // API levels up to ICE_CREAM_SANDWICH (14) get only the unsupported dialog: no layout is
        // set, so the view fields, mTabPagerAdapter and mHandler stay null, which the null checks
        // in onResume, setPagerCurrentItem, postMsgAction and onDestroy allow for.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            showNotSupportDialog();
        } else {
            // Runs before setContentView; the fragment transaction is only queued here and
            // executes after this method returns.
            checkAndShowWelcome();
            setContentView(R.layout.activity_main_tab);
            // Has to follow setContentView because it finds the ViewStub in the layout just set.
            delayToLoad();
            // callInBackground runs InitBackgroundTask on bolts' background executor, keeping that
            // work off the main thread.
            bolts.Task.callInBackground(new InitBackgroundTask(this));
            PatchManager.getInstance().setEnabled(false);
        }
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        GrowingIOTracker.setPageParams(this, "", 0, null);
    }

    /**
     * Skipped once shown in this process or when LeakWatcher reports a low heap limit; in that
     * case the window background is set to bg_main instead.
     */
    private void checkAndShowWelcome() {
        if (isShowedWelcomeActivity || LeakWatcher.getInstance().isLowHeapSizeLimit()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_main)));
            return;
        }

        isShowedWelcomeActivity = true;

        WelcomeFragment fragment = new WelcomeFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    private void delayToLoad() {
        ((ViewStub) findViewById(R.id.vsDelayInflate)).inflate();
        // The stub is inflated first because the injected views live in its layout and
        // findRequiredView throws for a missing one. initObjects needs vpPager, and showExtraTab
        // needs the adapter that initObjects builds, so this order has to hold.
        ButterKnife.inject(this);
        initViews();
        initObjects();
        showExtraTab();
    }

    /**
     * Startup work that touches no views: trims the cache, loads the account and config, sets up
     * push, raises the stored launch count by one (4 becomes 5) and syncs and uploads DataManager
     * data. initPushMessage binds the alias from the user id and initPushMsgConfig checks login,
     * both after loadAccount has run.
     */
    final void initInBackground() {
        CacheManager.getInstance().trimCache();
        UserManager.getInstance().loadAccount();
        ConfigLoader.getInstance().load();
        initPushMessage();
        initPushMsgConfig();
        preference.setLaunchCount(preference.getLaunchCount() + 1);

        DataManager.getInstance(getApplicationContext()).sync();
        DataManager.getInstance(getApplicationContext()).upload();
    }

    private void showNotSupportDialog() {
        mMeiyaDialogHelper.show("", "亲，很遗憾！\n花间不支持Android4.0.0及以下版本，您暂时无法使用。", "", new NotSupportDialogCallback(this));
    }

    /**
     * markTourShown is called right after the commit, so later calls skip the tip layer while the
     * flag stays set.
     */
    void checkAndShowTour() {
        if (!preference.isTourShown()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new BottomTipLayerFragment())
                    .commitAllowingStateLoss();
            preference.markTourShown();
        }
    }

    /**
     * Does nothing when the adapter was never built, as on the unsupported API path, or when the
     * me fragment does not exist yet.
     */
    private void refreshUserInfoFromServer() {
        MeInfoFragment meInfoFragment = (mTabPagerAdapter != null) ? mTabPagerAdapter.getMeInfoFragment() : null;
        if (meInfoFragment != null) {
            meInfoFragment.refreshUserInfoFromServer();
        }
    }

    /**
     * On each resume the visible tab's fragment gets its page-start signal again, the me fragment
     * reloads user info and the order count is scheduled two seconds later.
     */
    @Override protected void onResume() {
        super.onResume();
        if (mTabPagerAdapter != null && vpPager != null) {
            BaseFragment.checkAndInvokeOnPageStart(mTabPagerAdapter.getItem(vpPager.getCurrentItem()));
        }
        refreshUserInfoFromServer();
        getOrdersCount();
    }

    @OnClick(R.id.tbMessages) void onClickMessages() {
        clickMessageTab();
    }

    /**
     * Without login the radio group goes back to the last shown tab so me does not stay checked,
     * mClickItemId remembers the request and the login dialog opens; the RefreshEvent handler
     * later checks tbMe. With login the first-order hint image is hidden.
     */
    @OnClick(R.id.tbMe) void onClickMe() {
        if (!mAccountManager.isLogin()) {
            rgTabs.check(mLastCheckedItemId);
            mClickItemId = R.id.tbMe;
            showLoginDialog();
        } else {
            ivFirstOrder.setVisibility(View.GONE);
            if (preference.hasFirstOrder(mAccountManager.getUserId())) {
                preference.markFirstOrder(mAccountManager.getUserId());
            }
        }
    }

    @OnClick(R.id.btnAdd) void onAddClicked() {
        new GoodPublishDialog(this).show();
        StatsTracker.getInstance().trackGoodAdd(UserManager.getInstance().getUserId() + "");
        StatsTracker.getInstance().trackTab("good");
    }

    /**
     * In debug builds a long press opens MyDebugActivity and consumes the event; otherwise false
     * is returned and the press is left unconsumed.
     */
    @OnLongClick(R.id.btnAdd) boolean onAddLongClick() {
        boolean handled = false;
        if (AppConfig.getInstance(this).isDebug()) {
            startActivity(new Intent(this, MyDebugActivity.class));
            handled = true;
        }

        return handled;
    }

    void initViews() {
        // Keeps up to four pages on each side of the current one attached, so switching tabs does
        // not rebuild their fragments.
        vpPager.setOffscreenPageLimit(4);
        rgTabs.setOnCheckedChangeListener(this);
        initBadgeView();
        AppConfig.getInstance(this).addListener(this);
        resetBadgeView();
    }

    /**
     * Selects the tab from EXTRA_TAB, home by default, then forwards EXTRA_DISCOVER_TAB (default
     * -1 here, 0 in initObjects) to the adapter and, when the discover fragment exists, to it
     * directly. Runs after initObjects and again from onNewIntent.
     */
    void showExtraTab() {
        showTab(mRouterExtras.getInt(EXTRA_TAB, TabPagerAdapter.TAB_HOME));

        int discoverTab = mRouterExtras.getInt(EXTRA_DISCOVER_TAB, -1);
        mTabPagerAdapter.setDiscoverInitTab(discoverTab);
        if (mTabPagerAdapter.getDiscoverFragment() != null) {
            mTabPagerAdapter.getDiscoverFragment().setCurrent(discoverTab);
        }
    }

    void showTab(int tab) {
        // Values below 0 or above 4 are ignored, as is any call before rgTabs is bound.
        if (tab < 0 || tab > 4 || rgTabs == null) return;

        switch (tab) {
            case TabPagerAdapter.TAB_HOME:
                setPagerCurrentItem(tab);
                // rgTabs.check also fires onCheckedChanged, which sets the page again, updates
                // both tab ids and records the tab stat.
                rgTabs.check(R.id.tbHome);
                break;
            case TabPagerAdapter.TAB_DISCOVER:
                setPagerCurrentItem(tab);
                rgTabs.check(R.id.tbDiscovery);
                break;
            case TabPagerAdapter.TAB_MESSAGES:
                // Messages and me switch only when logged in; otherwise the click handler runs and
                // opens the login dialog.
                if (mAccountManager.isLogin()) {
                    setPagerCurrentItem(tab);
                    rgTabs.check(R.id.tbMessages);
                } else {
                    onClickMessages();
                }
                break;
            case TabPagerAdapter.TAB_ME:
                if (mAccountManager.isLogin()) {
                    setPagerCurrentItem(tab);
                    rgTabs.check(R.id.tbMe);
                } else {
                    onClickMe();
                }
                break;
        }
    }

    @Override @Instrumented protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The new intent replaces the stored one so its extras are read again and the tab
        // reselected. Any exception from showExtraTab is caught and dropped, for example the null
        // adapter on the unsupported API path.
        setIntent(intent);
        mRouterExtras = new BundleReader(getIntent().getExtras());
        try {
            showExtraTab();
        } catch (Exception e) {}
    }

    /**
     * Turns off push debug output, binds the push alias to the user id as a string and registers
     * the device with the push token.
     */
    void initPushMessage() {
        XGPushConfig.enableDebug(this, false);

        PushAliasManager.getInstance().bindAlias(UserManager.getInstance().getUserId()+"");

        PushDeviceManager.getInstance().register(XGPushConfig.getToken(getApplicationContext()));
    }

    /**
     * The badge is attached to btnMessages, a view found directly rather than injected, sized and
     * placed from dimension resources at the top right.
     */
    private void initBadgeView() {
        Button btnTab = (Button) findViewById(R.id.btnMessages);
        mBadge = new BadgeView(this);
        mBadge.setTargetView(btnTab);
        mBadge.setWidth(getResources().getDimensionPixelOffset(R.dimen.margin_badge_w_h));
        mBadge.setHeight(getResources().getDimensionPixelOffset(R.dimen.margin_badge_w_h));
        mBadge.setTextColor(getResources().getColor(R.color.pink));
        mBadge.setBackground(7, getResources().getColor(R.color.pink));
        mBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        mBadge.setBadgeMargin(getResources().getDimensionPixelOffset(R.dimen.margin_badge_left), getResources().getDimensionPixelOffset(R.dimen.margin_badge_top), getResources().getDimensionPixelOffset(R.dimen.margin_badge_right), getResources().getDimensionPixelOffset(R.dimen.margin_badge_bottom));
    }

    /**
     * The adapter gets EXTRA_DISCOVER_TAB with default 0. A dedicated readMsg HandlerThread is
     * started, and mHandler runs its posted work, including ReadMsgAction and the WelcomeEvent
     * runnable, on that thread.
     */
    protected void initObjects() {
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        int discoverTab = mRouterExtras.getInt(EXTRA_DISCOVER_TAB, 0);
        mTabPagerAdapter.setDiscoverInitTab(discoverTab);
        vpPager.setAdapter(mTabPagerAdapter);

        HandlerThread thread = new HandlerThread("readMsg");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        mMsgAction = new ReadMsgAction(this);
        postMsgAction();
    }

    /**
     * Runs mMsgAction 60000 ms (one minute) later; a no-op until initObjects has created mHandler.
     */
    final void postMsgAction() {
        if (mHandler != null) {
            mHandler.postDelayed(mMsgAction, 60000L);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
        if (mHandler != null) {
            // A null token removes every pending callback and message, both the read-message
            // action and the delayed tour runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on every check change, from a tap or from rgTabs.check. Home and discover always switch
     * the page and record both tab ids. Messages and me switch only when logged in; otherwise
     * nothing happens here and the click handlers restore the previous check and open login.
     */
    @Override @Instrumented public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.tbHome:
                setPagerCurrentItem(TabPagerAdapter.TAB_HOME);
                mClickItemId = R.id.tbHome;
                mLastCheckedItemId = R.id.tbHome;

                StatsTracker.getInstance().trackTab("home");
                break;
            case R.id.tbDiscovery:
                setPagerCurrentItem(TabPagerAdapter.TAB_DISCOVER);
                mClickItemId = R.id.tbDiscovery;
                mLastCheckedItemId = R.id.tbDiscovery;
                StatsTracker.getInstance().trackTab("group");
                break;
            case R.id.tbMessages:
                if (mAccountManager.isLogin()) {
                    setPagerCurrentItem(TabPagerAdapter.TAB_MESSAGES);
                    mClickItemId = R.id.tbMessages;
                    mLastCheckedItemId = R.id.tbMessages;

                    // Posted on the default EventBus, not EventBus2, so only subscribers
                    // registered there receive it; the badge is hidden at the same time.
                    EventBus.getDefault().post(new TabChangeEvent());
                    clearBadge();
                    StatsTracker.getInstance().trackTab("message");
                }

                break;
            case R.id.tbMe:
                if (mAccountManager.isLogin()) {
                    refreshUserInfoFromServer();
                    setPagerCurrentItem(TabPagerAdapter.TAB_ME);
                    mClickItemId = R.id.tbMe;
                    mLastCheckedItemId = R.id.tbMe;
                    StatsTracker.getInstance().trackTab("person");
                }

                break;
        }
    }

    /**
     * Switches without animation, then signals page start to the fragment at that position and
     * records its class in PageRecorder. Logs and returns early when the pager is not bound or the
     * adapter yields no fragment.
     */
    void setPagerCurrentItem(int position) {
        if (vpPager == null) {
            Logger2.debug(TAG, "setPagerCurrentItem: vpPager == null.");
            return;
        }
        vpPager.setCurrentItem(position, false);

        Fragment fragment = mTabPagerAdapter.getItem(position);
        if (fragment == null) {
            Logger2.debug(TAG, "setPagerCurrentItem: fragment == null.");
            return;
        }

        BaseFragment.checkAndInvokeOnPageStart(fragment);
        PageRecorder.getInstance().record(fragment.getClass());
    }

    @Override protected void onPause() {
        super.onPause();
        // Page stats are flushed on pause only while AppConfig reports the app in the foreground.
        if(AppConfig.getInstance().isForeground()){
            PageStats.getInstance().flush();
        }
    }

    /**
     * Mirrors onClickMe: without login the check returns to the last shown tab, mClickItemId
     * remembers messages and login opens; with login the push notification with
     * PushDispatcher.NOTIFICATION_ID is cleared.
     */
    private void clickMessageTab() {
        if (!mAccountManager.isLogin()) {
            rgTabs.check(mLastCheckedItemId);
            mClickItemId = R.id.tbMessages;
            showLoginDialog();
        } else {
            clearPushMsgNotification(PushDispatcher.NOTIFICATION_ID);
        }
    }

    private void clearPushMsgNotification(int notificationId) {

        NotificationCounter counter = NotificationCounter.getInstance();
        // The four counts are joined as text, so follow 1, like 0, comment 2 and message 3 log
        // "1023"; the total is logged on the next line.
        Logger2.info(TAG,"" + counter.getFollowCount() + counter.getLikeCount() + counter.getCommentCount() + counter.getMessageCount());
        Logger2.info(TAG, "" + counter.getTotalCount());

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With id 0 and any visible or pending notification, all of the app's notifications are
        // cancelled; in every other case only the given id is. PushDispatcher is refreshed either
        // way.
        if (notificationId == 0 && (counter.hasVisible() || counter.hasPending())) {
            manager.cancelAll();
        } else {
            manager.cancel(notificationId);
        }
        PushDispatcher.refresh();
    }

    private void showLoginDialog() {
        new LoginDialog(this).show();
    }

    /**
     * If messages or me was asked for while logged out, that tab is now checked, which passes the
     * login test in onCheckedChanged. Then the me fragment refreshes, the badge reloads and the
     * publish dialog opens when AccountHelper says one is due.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (mClickItemId == R.id.tbMessages && mLastCheckedItemId != R.id.tbMessages) {
            rgTabs.check(R.id.tbMessages);
        }

        if (mClickItemId == R.id.tbMe && mLastCheckedItemId != R.id.tbMe) {
            rgTabs.check(R.id.tbMe);
        }
        if (mTabPagerAdapter.getMeInfoFragment() != null) {
            mTabPagerAdapter.getMeInfoFragment().refreshWhenLogin();
        }
        updateBadgeView();

        // 检测是否需要弹出发布窗口
        if (AccountHelper.getInstance(getApplicationContext()).shouldShowPublish()) {
            new GoodPublishDialog(this).showIfNeeded();
        }
    }

    /**
     * Hides the badge and checks home, which resets both tab ids through onCheckedChanged.
     */
    public void onEventMainThread(CacheClearEvent event) {
        mBadge.setVisibility(View.GONE);
        rgTabs.check(R.id.tbHome);
    }

    boolean isMsgReading;

    /**
     * Only for logged-in users: isMsgReading is set, then UserProcess requests the statuses for
     * the user id as a string and UserStatusCallback receives the result.
     */
    final void updateBadgeView() {
        if (UserManager.getInstance().isLogin()) {
            isMsgReading = true;
            UserProcess service = new UserProcess();
            service.getUserStatuses(UserManager.getInstance().getUserId()+"", new UserStatusCallback(this));
        }
    }

    /**
     * A publish into a topic is the topic page's; one started from the add button is published here.
     */
    public void onEventMainThread(PublishEvent event) {
        // While PublishStateManager has a pending publish the messages tab is shown instead of
        // starting another one; otherwise GoodPublishManager publishes the event's info.
        if (PublishStateManager.getInstance().hasPending()) {
            showTab(TabPagerAdapter.TAB_MESSAGES);
        } else {
            GoodPublishManager.getInstance(this).publish(event.publishInfo);
        }
    }

    public void onEventMainThread(PushMessageEvent<PushMessage> event) {
        // Only push events carrying data trigger a badge reload.
        if (event.data != null) {
            updateBadgeView();
        }
    }

    public void onEventMainThread(BadgeRefreshEvent event) {
        updateBadgeView();
    }

    private void resetBadgeView() {
        // bolts runs BadgeContinuation on the UI thread only when the login task succeeds; a
        // failed or cancelled task skips it.
        mAccountManager.getLoginTask().onSuccess(new BadgeContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    public void onEventMainThread(NotificationReadEvent event) {
        // Only while the messages tab is checked are the badge hidden and the status reload
        // started; on other tabs the badge stays as it is.
        if (tbMessages.isChecked()) {
            clearBadge();
            updateBadgeView();
        }
    }

    public void onEventMainThread(FirstOrderEvent event) {
        boolean hasOrder = preference.hasFirstOrder(mAccountManager.getUserId());
        boolean dismissed = !preference.isFirstOrderDismissed(mAccountManager.getUserId());

        // The image is visible only when hasOrder, dismissed (the negation of
        // isFirstOrderDismissed) and event.visible are all true; any false value hides it.
        ivFirstOrder.setVisibility(!hasOrder || !dismissed || !event.visible ? View.GONE : View.VISIBLE);
    }

    final void showBadge(int numCount) {
        // Does nothing before initBadgeView has run or while messages is the last tab asked for.
        if (mBadge == null || mClickItemId == R.id.tbMessages) {
            return;
        }
        // A positive count shows the badge with no text; zero or a negative count hides it.
        if (numCount > 0) {
            mBadge.setText("");
            mBadge.setVisibility(View.VISIBLE);
        } else {
            clearBadge();
        }
        // When message, like and comment counts sum to zero or less, pending push state is reset
        // and refreshed; counts 0, 0 and 0 trigger it even with a follow count of 3.
        if (NotificationCounter.getInstance().getMessageCount() + NotificationCounter.getInstance().getLikeCount() + NotificationCounter.getInstance().getCommentCount() <= 0) {
            PushDispatcher.resetPending();
            PushDispatcher.refresh();
        }
    }

    private void clearBadge() {
        mBadge.setVisibility(View.GONE);
    }

    @Override public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // The fragment back stack is popped first. Otherwise two presses within 3000 ms exit: a
        // press at 10000 stores the time and shows the toast, and one at 12000 (2000 ms later)
        // cancels the update notification, reports the process end to analytics, finishes and has
        // LeakWatcher exit. The first press also clears and uploads logs.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (System.currentTimeMillis() - mLastPressedTime < 3000) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.layout.notification_update_item);
            com.umeng.analytics.MobclickAgent.onKillProcess(this);
            finish();
            LeakWatcher.getInstance().exit();
            super.onBackPressed();
        } else {
            LogManager.clear();
            LogManager.upload();
            mLastPressedTime = System.currentTimeMillis();
            ToastUtils.show("再按一次退出花间");
        }
    }

    public boolean isDiscoverSelected() {
        // Pager position 1 counts as discover and 2 as notifications; both checks return false
        // when the pager is not bound.
        return vpPager != null && vpPager.getCurrentItem() == 1;
    }

    public boolean isNotificationSelected() {
        return vpPager != null && vpPager.getCurrentItem() == 2;
    }

    private void initPushMsgConfig() {
        if (UserManager.getInstance().isLogin()) {
            NotificationCounter.getInstance().refresh();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to the me fragment's onSelectHearderBackgroundResult, and only when
        // the adapter and that fragment exist.
        if (mTabPagerAdapter != null && mTabPagerAdapter.getMeInfoFragment() != null) {
            mTabPagerAdapter.getMeInfoFragment().onSelectHearderBackgroundResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(WelcomeEvent event) {
        // The tour runnable is posted one second later on the readMsg thread unless this is a
        // debug build with no update running.
        if (!AppConfig.getInstance(this).isDebug() || mMyUpdateManager.isUpdating()) {
            mHandler.postDelayed(new DelayedTourRunnable(this), 1000L);
        }
    }

    public void changeBottomTabVisibility(boolean isVisibility) {
        final View bottomTabLayout = findViewById(R.id.rgTabs);
        final View viewDivider = findViewById(R.id.layoutTab);
        final View btnAdd = findViewById(R.id.layoutTab);
        // Showing slides the views in over 800 ms through KeyboardUtils; hiding sets them GONE at
        // once.
        if (isVisibility) {
            KeyboardUtils.slideIn(bottomTabLayout, 800);
            KeyboardUtils.slideIn(viewDivider, 800);
            KeyboardUtils.slideIn(btnAdd, 800);
        } else {
            bottomTabLayout.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
        }
    }

    public boolean isBottomTabVisible(){
        View bottomTabLayout = findViewById(R.id.rgTabs);
        // Reads rgTabs' visibility, so it reflects the last changeBottomTabVisibility call.
        return bottomTabLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取订单数
     */
    private void getOrdersCount() {
        // This Handler belongs to the calling thread's looper, the main thread when called from
        // onResume, and is separate from mHandler, so OrdersCountRunnable runs there after 2000
        // ms.
        new Handler().postDelayed(new OrdersCountRunnable(this),2000);
    }
}
