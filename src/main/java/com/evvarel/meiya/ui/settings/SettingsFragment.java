/*
 * Builds the settings screen: it loads the settings preference, login token and user cache in
 * onCreate, then hands each list item and toggle a listener object that is given this fragment.
 * Push toggles are filled from server configurations fetched through the user configuration
 * manager and written back one type at a time, with continuations run on the UI thread. Cache size
 * is measured in the background on view creation and every resume, and clearing blocks re-entry
 * with a flag. Logout saves last-login details, tears down push, analytics, configuration and chat
 * state, then leaves the screen; bus registration in onCreate pairs with unregistration in
 * onDestroy.
 */
package com.evvarel.meiya.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import bolts.Task;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.CacheManager;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.map.UserCacheMap;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.UserUpdateEvent;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.push.device.PushDeviceManager;
import com.evvarel.meiya.cmpts.receiver.PushReceiverControl;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.settings.SettingsPreference;
import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.evvarel.meiya.cmpts.settings.UserConfigurationManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserLastLogin;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListItem;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListToggleItem;
import com.evvarel.meiya.ui.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.chat.ChatManager;
import com.evvarel.meiya.ui.web.offline.OfflineManager;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;

public class SettingsFragment extends BaseFragment {

    public static final int REQUEST_CODE_VIDEO_QUALITY = 9001;
    private static final String TAG = "SettingsFragment";

    private View vContentView;
    /**
     * Package-private, like the other fields without a modifier, so same-package classes that
     * receive this fragment can read it.
     */
    SettingsListItem liClearCache;
    private SettingsListItem liAbout;
    private Button btnLogout;
    private SettingsListToggleItem tiAutoPlay;
    private SettingsListItem liFeedback;

    private SettingsListItem liUserInfoModify;
    private SettingsListItem liRecipientsModify;
    private ImageView ivModifyPink;

    SettingsListToggleItem tiSystemMessage;
    SettingsListToggleItem tiNewFans;
    SettingsListToggleItem tiNewLike;
    SettingsListToggleItem tiNewComment;
    SettingsListToggleItem tiDanmuShow;
    SettingsListItem liMyOrder;
    private SettingsListItem liMyIntegral;

    SettingsListItem liBindUserPhone;
    SettingsListItem liBindUserWeibo;
    SettingsListItem liBindUserWeixin;

    /**
     * Set in initData during onCreate; onViewCreated reads it to seed the auto-play toggle, so
     * onCreate must run first.
     */
    SettingsPreference mSettingsPreference;
    private Token mToken;
    User mUser;
    Dialog mUnBindDialog;
    Activity mActivity;

    BindAccountProcess mBindAccountProcess;

    /**
     * Built during construction with this fragment; onActivityResult passes it to the static
     * bind-result handler.
     */
    BindAccountProcess.BindAccountCallBack mBindAccountCallBack = new SettingsBindCallback(this);
    MeiyaDialogHelper mMeiyaDialogHelper;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment;
     * makeSureLoginInfoCleared posts its delayed runnable here.
     */
    private Handler mHandler = new Handler();

    public static void startAsActivity(Context context) {
        SingleFragmentActivity.start(context, SettingsFragment.class, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes first and pairs with the unregister in onDestroy, so the fragment
        // gets bus events for its whole created lifetime.
        super.onCreate(savedInstanceState);
        EventBus2.getInstance().getBus().register(this);
        initData();
        // Must be assigned here because onViewCreated calls refreshToggleViewsFromServer, which
        // uses it straight away.
        mUserConfigurationManager = UserConfigurationManager.getInstance(getActivity());
        getOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        vContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_meiya_settings, container, false);
        return vContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());
        // findViews has to come before setListeners, which calls methods on the views it fills in.
        findViews();
        setListeners();
        updateFileCache();
        tiAutoPlay.setOn(mSettingsPreference.isAutoPlayOn());
        refreshToggleViewsFromServer();
        refreshUserViewsVisibility();

        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setTitleText("设置");

        // The cached user is looked up only when token, cache map and token user all exist;
        // otherwise a failure toast shows and the bind rows keep their layout defaults. A cache
        // miss gives a null mUser, which updateBindData and updateRecipients both ignore.
        if (mToken != null && mUserCacheMap != null && mToken.user != null) {
            mUser = mUserCacheMap.get(mToken.user.id);
            updateBindData(mUser);
            updateRecipients(mUser);
        } else {
            ToastUtils.showToast("获取数据失败");
        }
    }

    private void initData() {
        mSettingsPreference = new SettingsPreference(getActivity());
        mToken = UserManager.getInstance().getToken();
        mUserCacheMap = DataManager.getInstance(getActivity()).getUserCacheMap();
    }

    /**
     * Login state is read once at view creation, so the edit-profile row and logout button do not
     * change if login changes while the view exists.
     */
    private void refreshUserViewsVisibility() {
        boolean isLogin = UserManager.getInstance().isLogin();

        liUserInfoModify.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        btnLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the cache size whenever the screen comes back, so a fresh view measures
        // twice, once from onViewCreated and once here.
        updateFileCache();
    }

    /**
     * Set before a clear starts; while it is true, further clear requests only show a toast.
     */
    boolean isClearingCache = false;

    CacheManager mCacheManager = CacheManager.getInstance();

    final void updateFileCache() {
        // Task.callInBackground runs the callable on the Bolts background executor; the size
        // display is handled by that callable, which gets this fragment.
        Task.callInBackground(new LoadCacheSizeCallable(this));
    }

    final void clearFileCache() {
        if (isClearingCache) {
            ToastUtils.showToast("正在清理...");
        } else {
            isClearingCache = true;

            // Uses the activity captured in onAttach; the preference cache is cleared with the
            // offline URL list and 0 before the file clear starts.
            AppPreference appPreference = new AppPreference(mActivity);
            appPreference.clearCache(OfflineManager.getInstance().getOfflineUrls(), 0);

            Dialog progressDialog = new MeiyaDialogHelper(getActivity()).showProgressDialog("正在清理...");
            // The progress dialog is wrapped in a callback so the worker thread's runnable can
            // close it when it finishes.
            DismissDialogCallback dismissDialogCallback = new DismissDialogCallback(this, progressDialog);
            // The file clear runs on a plain new thread rather than a Bolts executor.
            new Thread(new ClearCacheRunnable(this, dismissDialogCallback)).start();
        }
    }

    void findViews() {

        liClearCache = (SettingsListItem) vContentView.findViewById(R.id.liClearCache);
        liAbout = (SettingsListItem) vContentView.findViewById(R.id.liAbout);
        liFeedback = (SettingsListItem) vContentView.findViewById(R.id.liFeedback);

        liUserInfoModify = (SettingsListItem) vContentView.findViewById(R.id.liUserInfoModify);
        liRecipientsModify = (SettingsListItem) vContentView.findViewById(R.id.liRecipientsModify);

        tiAutoPlay = (SettingsListToggleItem) vContentView.findViewById(R.id.tiAutoPlay);

        tiSystemMessage = (SettingsListToggleItem) vContentView.findViewById(R.id.tiSystemMessage);
        tiNewFans = (SettingsListToggleItem) vContentView.findViewById(R.id.tiNewFans);
        tiNewComment = (SettingsListToggleItem) vContentView.findViewById(R.id.tiNewComment);
        tiNewLike = (SettingsListToggleItem) vContentView.findViewById(R.id.tiNewLike);
        tiDanmuShow = (SettingsListToggleItem) vContentView.findViewById(R.id.tiDanmuShow);

        btnLogout = (Button) vContentView.findViewById(R.id.btnLogout);

        liBindUserPhone = (SettingsListItem) vContentView.findViewById(R.id.liBindUserPhone);
        liBindUserWeibo = (SettingsListItem) vContentView.findViewById(R.id.liBindUserWeibo);
        liBindUserWeixin = (SettingsListItem) vContentView.findViewById(R.id.liBindUserWeixin);

        ivModifyPink = (ImageView) vContentView.findViewById(R.id.ivModifyPink);

        // These two go through the base fragment's findViewById, not vContentView like the rows
        // above.
        liMyOrder = (SettingsListItem) findViewById(R.id.my_order);
        liMyIntegral = (SettingsListItem) findViewById(R.id.my_integral);
    }

    void setListeners() {
        liFeedback.setOnClickListener(new FeedbackClickListener(this));
        // The feedback long-click action is attached only when the app config reports a debug
        // build.
        if (AppConfig.getInstance((Context) getActivity()).isDebug()) {
            liFeedback.setOnLongClickListener(new FeedbackLongClickListener(this));
        }
        liClearCache.setOnClickListener(new ClearCacheClickListener(this));
        liAbout.setOnClickListener(new AboutClickListener(this));
        btnLogout.setOnClickListener(new LogoutClickListener(this));
        tiSystemMessage.setOnSwitchStateChangeListener(new SystemMessageSwitchListener(this));
        tiNewFans.setOnSwitchStateChangeListener(new NewFansSwitchListener(this));
        tiNewLike.setOnSwitchStateChangeListener(new NewLikeSwitchListener(this));
        tiNewComment.setOnSwitchStateChangeListener(new NewCommentSwitchListener(this));
        tiAutoPlay.setOnSwitchStateChangeListener(new AutoPlaySwitchListener(this));
        liUserInfoModify.setOnClickListener(new UserInfoClickListener(this));
        liRecipientsModify.setOnClickListener(new RecipientsClickListener(this));
        tiDanmuShow.setOnSwitchStateChangeListener(new DanmuSwitchListener(this));
        liMyOrder.setOnClickListener(new MyOrderClickListener(this));
        liMyIntegral.setOnClickListener(new MyIntegralClickListener(this));
        // Also creates mBindAccountProcess, so that object exists only after onViewCreated has
        // run.
        setBindListener();

    }

    /**
     * A null user leaves every row untouched; otherwise mToken must be non-null, since its
     * serviceId is read below.
     */
    final void updateBindData(User user) {
        if (user != null) {
            setBindBtnStyle(liBindUserPhone, user.phone);
            setBindBtnStyle(liBindUserWeibo, user.weibo);
            setBindBtnStyle(liBindUserWeixin, user.weixin);

            // Dim the bind button of the account used for the current login
            switch (mToken.serviceId) {
                // Applied after setBindBtnStyle, so it overrides the colour just set; for example
                // serviceId 1 greys the Weibo button, and values other than 0, 1 and 2 change
                // nothing.
                case 0:
                    liBindUserPhone.getBtnBind().setTextColor(getResources().getColor(R.color.text_third));
                    break;
                case 1:
                    liBindUserWeibo.getBtnBind().setTextColor(getResources().getColor(R.color.text_third));
                    break;
                case 2:
                    liBindUserWeixin.getBtnBind().setTextColor(getResources().getColor(R.color.text_third));
                    break;
            }

            // Any autoCreate above zero shows the pink marker; onEventMainThread applies the same
            // rule when a user update arrives.
            if (user.autoCreate > 0) {
                ivModifyPink.setVisibility(View.VISIBLE);
            } else {
                ivModifyPink.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only null means unbound: the button is labelled for binding, white and selected, with an
     * empty subtitle. Any other value, even an empty string, shows the unbind label and puts the
     * value in the subtitle. A null item is skipped.
     */
    private void setBindBtnStyle(SettingsListItem item, String text) {
        if (null != item) {
            if (null == text) {
                item.getBtnBind().setText("绑定");
                item.getBtnBind().setTextColor(getResources().getColor(R.color.white));
                item.getBtnBind().setSelected(true);
                item.setSubTitle("");
            } else {
                item.getBtnBind().setText("解绑");
                item.getBtnBind().setTextColor(getResources().getColor(R.color.text_light_black_3));
                item.getBtnBind().setSelected(false);
                item.setSubTitle(text);
            }
        }
    }

    private void setBindListener() {
        mBindAccountProcess = new BindAccountProcess(this);

        liBindUserPhone.getBtnBind().setOnClickListener(new BindPhoneClickListener(this));
        liBindUserWeibo.getBtnBind().setOnClickListener(new BindWeiboClickListener(this));
        liBindUserWeixin.getBtnBind().setOnClickListener(new BindWeixinClickListener(this));
    }

    public void refreshUserInfoFromServer() {
        // Needs mToken and its user to be non-null; the refresh is keyed by the logged-in user's
        // id.
        Task<User> refreshTask = mUserCacheMap.refreshByBolts(mToken.user.id);
        // onSuccess runs the continuation on the UI thread only when the refresh task succeeds.
        refreshTask.onSuccess(new UserRefreshContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void showUnBindDialog(final int serviceId) {
        MeiyaDialogHelper dialogHelper = new MeiyaDialogHelper(getActivity());

        // Unbinding the account used for the current login is refused; logged in with serviceId 2,
        // a request for service 2 only shows a toast.
        if (serviceId == mToken.serviceId) {
            ToastUtils.showToast("当前登录账号不可解绑");
        } else {
            // Kept in a field so the cancel and confirm listeners, which get this fragment, can
            // reach the dialog; the confirm listener also carries the serviceId.
            mUnBindDialog = dialogHelper.createConfirmDialog("是否解除绑定?",
                    "取消",
                    new UnbindCancelListener(this),
                    "解除",
                    new UnbindConfirmListener(this, serviceId));
        }

    }

    final void updateRecipients(User user) {
        // Shows only the first recipient's name; a null user, null list or empty list clears the
        // subtitle.
        if (user != null && null != user.recipients && user.recipients.size() > 0) {
            liRecipientsModify.setSubTitle(user.recipients.get(0).name);
        } else {
            liRecipientsModify.setSubTitle("");
        }
    }

    UserConfigurationManager mUserConfigurationManager;
    private UserCacheMap mUserCacheMap;

    void updatePushConfig(int type, final boolean isOn, final SettingsListToggleItem view) {
        Task<UserConfiguration> updateTask = mUserConfigurationManager.setPushConfig(type, isOn);
        // continueWith runs on success and on failure, on the UI thread; the continuation gets the
        // toggle, the requested state and the type.
        updateTask.continueWith(new PushConfigUpdateContinuation(this, view, isOn, type), bolts.Task.UI_THREAD_EXECUTOR);
    }

    void refreshToggleViewsFromServer() {
        Task<HashMap<Integer, UserConfiguration>> task = mUserConfigurationManager.getPushConfigs();
        // Like updatePushConfig, the continuation runs on the UI thread whatever the task's
        // outcome.
        task.continueWith(new ToggleConfigLoadContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    void refreshToggleViewsByPushConfigs(HashMap<Integer, UserConfiguration> pushConfigs) {
        // Types map to toggles as 2 system messages, 1 new fans, 0 new comments, 3 new likes and 5
        // danmu; a map holding only type 1 switched off turns off the fans toggle and leaves the
        // other four on.
        tiSystemMessage.setOn(isPushMessageOnByType(pushConfigs, 2));
        tiNewFans.setOn(isPushMessageOnByType(pushConfigs, 1));
        tiNewComment.setOn(isPushMessageOnByType(pushConfigs, 0));
        tiNewLike.setOn(isPushMessageOnByType(pushConfigs, 3));
        tiDanmuShow.setOn(isPushMessageOnByType(pushConfigs, 5));
    }

    boolean isPushMessageOnByType(HashMap<Integer, UserConfiguration> pushConfigs, int type) {
        // pushConfigs must be non-null; a missing key gives a null config.
        UserConfiguration config = pushConfigs.get(type);

        // A type without a stored configuration counts as switched on
        if (config == null) {
            return true;
        } else {
            return config.isOn();
        }
    }

    final void onClickLogout() {
        // Token and user are read fresh from UserManager rather than from the snapshot taken in
        // onCreate.
        Token token = UserManager.getInstance().getToken();
        User user = UserManager.getInstance().getUser();
        UserLastLogin userLastLogin = new UserLastLogin();
        if (user != null) {
            userLastLogin.avatarUrl = user.avatarUrl;
            userLastLogin.userName = user.username;
        }
        if (token != null) {
            userLastLogin.loginType = token.serviceId;
            // The token's openId is stored in the phone-number field and its serviceId as the
            // login type; either half is skipped when its source is null.
            userLastLogin.phoneNumber = token.openId;
        }
        AppPreference appPreference = new AppPreference(getActivity());
        try {
            // The last-login record is saved before anything is cleared; a JSON error only prints
            // a stack trace and logout carries on.
            appPreference.saveLastLogin(JsonUtils.toJson(userLastLogin).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted on the default EventBus, not the EventBus2 bus this fragment registers with.
        EventBus.getDefault().post(new CacheClearEvent());

        // Push unregistration is asynchronous; the steps below run without waiting, and its
        // continuation runs later on the UI thread whatever the outcome.
        PushDeviceManager.getInstance().unregisterDevice().continueWith(new PushUnregisterContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        PushReceiverControl.reset();
        PushReceiverControl.setPushEnabled(getActivity().getApplicationContext(), false);

        GrowingIOTracker.clearUser();
        GrowingIOTracker.reset();

        makeSureLoginInfoCleared();

        UserConfigurationManager.getInstance(getActivity()).clear();
        ChatManager.getInstance().release();

        // Leaves the screen last, after every teardown call above has been issued.
        getActivity().onBackPressed();
    }

    private void makeSureLoginInfoCleared() {
        // Runs the clearing runnable one second, 1000 ms, after logout on the fragment's handler.
        mHandler.postDelayed(new LoginInfoClearRunnable(this), 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 10019 with data passes the Token serialized under "token" to the static bind
        // handler together with the callback field.
        if (resultCode == 10019 && data != null) {
            Token mToken = (Token) data.getSerializableExtra("token");
            BindAccountProcess.handleBindResult(mToken, mBindAccountCallBack);
        }

        // Checked on its own, not as an else branch: result code 10018 reloads the user from the
        // server.
        if (resultCode == 10018) {
            refreshUserInfoFromServer();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so clearFileCache can build its AppPreference from it.
        this.mActivity = activity;
        super.onAttach(activity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same bus instance as the registration in onCreate.
        EventBus2.getInstance().getBus().unregister(this);
    }

    /**
     * Arrives through the bus registered in onCreate; it reads the current user from UserManager,
     * not the cached mUser.
     */
    public void onEventMainThread(UserUpdateEvent event) {
        User user = UserManager.getInstance().getUser();
        if(user != null && user.autoCreate > 0){
            ivModifyPink.setVisibility(View.VISIBLE);
        } else {
            ivModifyPink.setVisibility(View.GONE);
        }
    }

    private void getOrders() {
        // Only a logged-in user's orders are requested; the call is enqueued asynchronously, and
        // OrdersCallback handles the reply.
        if (UserManager.getInstance().isLogin()){
            RestClient.getInstance().getApi().getOrderList(UserManager.getInstance().getUserId()).enqueue(new OrdersCallback(this));
        }
    }

}
