/*
 * Builds the settings screen. It links list rows to other screens, keeps auto-play and video
 * quality in local preferences, and mirrors four push-notification switches from server-side
 * configurations. onCreate creates the preference store and takes the shared
 * UserConfigurationManager; onViewCreated then finds the rows, attaches listeners and fills them.
 * When a switch changes, the new value goes to the server through the manager, and the switch
 * flips back if the request fails. Cache size is computed on a pool thread and cache clearing runs
 * on its own thread, and both post their results to the main looper. Logout broadcasts an event,
 * drops the device registration and token, clears cached configurations and closes the screen.
 */
package cn.talrolor.meiya.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.debug.DebugManager;
import cn.talrolor.meiya.feedback.FeedbackActivity;
import cn.talrolor.meiya.notifications.DeviceManager;
import cn.talrolor.meiya.share.SinaWeiboHelper;
import cn.talrolor.meiya.spinner.SpinnerActivity;
import cn.talrolor.meiya.trial.RecipientsActivity;
import cn.talrolor.meiya.user.account.LogoutEvent;
import cn.talrolor.meiya.user.edit.AccountInfoEditActivity;
import cn.talrolor.meiya.user.v.AboutActivity;
import cn.talrolor.meiya.web.MyWebActivity;

import com.evvarel.logger.Logger;
import com.evvarel.meiya.R;
import com.sevenheaven.iosswitch.ShSwitchView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import static cn.talrolor.meiya.settings.UserConfiguration.TYPE_PUSH_COMMENT;
import static cn.talrolor.meiya.settings.UserConfiguration.TYPE_PUSH_NEW_FANS;
import static cn.talrolor.meiya.settings.UserConfiguration.TYPE_PUSH_NEW_LIKE;
import static cn.talrolor.meiya.settings.UserConfiguration.TYPE_PUSH_SYSTEM;

public class SettingsFragment extends BaseFragment {
    public static final Logger logger = APP.loggerFactory.getLogger("SettingsFragment");
    /**
     * Request code for the video quality picker opened from the quality row; onActivityResult acts
     * only on results that carry it.
     */
    public static final int REQUEST_CODE_VIDEO_QUALITY = 9001;
    /**
     * Opens this fragment inside SingleFragmentActivity with no arguments, so only a context is
     * needed.
     */
    public static void startAsActivity(Context context) {
        SingleFragmentActivity.start(context, SettingsFragment.class, null);
    }
    private MeiyaDialogHelper mMeiyaDialogHelper;
    private SettingsPreference mSettingsPreference;
    private View vContentView;
    private SettingsListItem liUserInfoModify;
    private SettingsListItem liRecipientsModify;
    private SettingsListToggleItem tiAutoPlay;
    private SettingsListToggleItem tiSystemMessage;
    private SettingsListToggleItem tiNewFans;
    private SettingsListToggleItem tiNewComment;
    private SettingsListToggleItem tiNewLike;
    private SettingsListItem liClearCache;
    private SettingsListItem liFeedback;
    private SettingsListItem liAbout;
    private SettingsListItem liVideoQuality;
    private Button btnLogout;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; it is used only for the delayed logout cleanup.
     */
    private Handler mHandler = new Handler();
    /**
     * Stops a second clear from starting while one runs; it is set on the main thread and reset on
     * the clearing thread after the result is posted.
     */
    private boolean isClearingCache = false;

    /**
     * A process-wide singleton; its cached configuration map is what the push switches read and
     * update.
     */
    UserConfigurationManager mUserConfigurationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the preference store exists when the views read auto-play
        // and video quality from it.
        initData();
        mUserConfigurationManager = UserConfigurationManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        vContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_settings, container, false);
        return vContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());

        // findViews must come first, because setListeners and every refresh below use the row
        // fields it assigns.
        findViews();
        setListeners();
        refreshCacheSize();

        // Auto-play is local, so it is set right away; the push switches are filled later, when
        // the configuration task finishes.
        tiAutoPlay.setOn(mSettingsPreference.isAutoPlay());
        refreshToggleViewsFromServer();
        refreshVideoQualityViews();
        // Account rows are hidden when no user is logged in; the recipients row is not touched
        // here.
        refreshUserViewsVisibility();
        showDivideLineBelowActionBar();
        setTitleText("设置");
    }

    private void initData() {
        mSettingsPreference = new SettingsPreference(getActivity());
    }

    private void refreshUserViewsVisibility() {
        boolean isLoggedIn = AppHelper.isLoggedIn();
        liUserInfoModify.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        btnLogout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen resumes; on first display, both this call and the one in
        // onViewCreated start a size computation.
        refreshCacheSize();
    }

    private void refreshCacheSize() {
        // The size is computed off the main thread on the shared pool, and only the subtitle
        // update is posted to the main looper, with the row held weakly through UpdateUiRunnable.
        ThreadPoolManagerImpl.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String fileCache = AppHelper.getCacheSize();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new UpdateUiRunnable(liClearCache, fileCache));
            }
        });
    }

    private void clearFileCache() {
        // A tap while a clear is running only shows a toast and starts no other thread.
        if (isClearingCache) {
            ToastUtil.showToastNow("正在清理...");
            return;
        }
        isClearingCache = true;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在清理...");
        // Taps outside the dialog leave it open; runOnUIThread dismisses it when clearing ends.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Posted from the clearing thread: it shows success, recomputes the size so the row shows
        // the new value, then dismisses the dialog.
        final Runnable runOnUIThread = new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastNow("清除成功");
                refreshCacheSize();
                progressDialog.dismiss();
            }
        };

        // Clearing runs on its own thread rather than the pool used by refreshCacheSize.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AppHelper.clearCache();
                new Handler(Looper.getMainLooper()).post(runOnUIThread);
                // The flag is reset after the post is queued, so a new tap can start another clear
                // before the success toast appears.
                isClearingCache = false;
            }
        });
        thread.start();
    }

    /**
     * Casts each row to the custom view type the layout uses for it; the ids must match
     * fragment_settings.
     */
    void findViews() {
        View v = vContentView;
        liClearCache = (SettingsListItem) v.findViewById(R.id.li_settings_clear_cache_subtitle);
        liAbout = (SettingsListItem) v.findViewById(R.id.li_settings_about);
        liFeedback = (SettingsListItem) v.findViewById(R.id.li_settings_feedback);
        liVideoQuality = (SettingsListItem) v.findViewById(R.id.li_settings_video_quality);
        liUserInfoModify = (SettingsListItem) v.findViewById(R.id.li_settings_user_info_modify);
        liRecipientsModify = (SettingsListItem) v.findViewById(R.id.li_settings_recipients_modify);
        tiAutoPlay = (SettingsListToggleItem) v.findViewById(R.id.ti_settings_auto_play);
        tiSystemMessage = (SettingsListToggleItem) v.findViewById(R.id.ti_settings_system_message);
        tiNewFans = (SettingsListToggleItem) v.findViewById(R.id.ti_settings_new_fans);
        tiNewComment = (SettingsListToggleItem) v.findViewById(R.id.ti_settings_new_comment);
        tiNewLike = (SettingsListToggleItem) v.findViewById(R.id.ti_settings_new_like);
        btnLogout = (Button) v.findViewById(R.id.btn_settings_logout);
    }

    /**
     * Four switches write to the server through updatePushConfig; auto-play writes only to local
     * preferences.
     */
    void setListeners() {
        liFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.launch(getActivity());
            }
        });
        // The long-press shortcut is added only when the debug manager reports debug mode; it
        // opens a fixed test page in the in-app web activity.
        if (DebugManager.getInstance(getActivity()).isDebug()) {
            liFeedback.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String url = "http://act.cdnhost.example/gw.php?name=cdntest";
                    MyWebActivity.start(getActivity(), url);
                    return false;
                }
            });
        }

        liClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFileCache();
            }
        });
        liAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout needs confirmation; the cancel button gets a null listener.
                mMeiyaDialogHelper.showDialog("是否退出登录?", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickLogout();
                    }
                }, "取消", null);
            }
        });
        liVideoQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the title, the option array, the stored index and a summary;
                // the chosen index comes back through onActivityResult.
                Intent intent = SpinnerActivity.createIntentFromResources(getActivity(),
                        R.string.video_quality_title,
                        R.array.VIDEO_QUALITY_VALUES,
                        mSettingsPreference.getVideoQuality(),
                        R.string.video_quality_summary);
                // Started from the fragment rather than the activity, so the result is delivered
                // to this fragment's onActivityResult.
                SettingsFragment.this.startActivityForResult(intent, REQUEST_CODE_VIDEO_QUALITY);
            }
        });
        tiSystemMessage.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                updatePushConfig(TYPE_PUSH_SYSTEM, isOn, tiSystemMessage);
            }
        });
        tiNewFans.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                updatePushConfig(TYPE_PUSH_NEW_FANS, isOn, tiNewFans);
            }
        });
        tiNewLike.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                updatePushConfig(TYPE_PUSH_NEW_LIKE, isOn, tiNewLike);
            }
        });
        tiNewComment.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                updatePushConfig(TYPE_PUSH_COMMENT, isOn, tiNewComment);
            }
        });
        tiAutoPlay.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Auto-play never reaches the server; the value goes straight to
                // SettingsPreference.
                mSettingsPreference.setAutoPlay(isOn);
            }
        });

        liUserInfoModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoEditActivity.startEdit(getActivity());
            }
        });
        liRecipientsModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipientsActivity.start(getActivity(), true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled pickers leave the stored quality unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VIDEO_QUALITY) {
            int selectedIndex = SpinnerActivity.getSelectedIndex(data, 0);
            // Stores the index, not the label; refreshVideoQualityViews maps it back to text.
            mSettingsPreference.setVideoQuality(selectedIndex);
            refreshVideoQualityViews();
        }
    }

    /**
     * Maps on to VALUE_ON or VALUE_OFF. When task.isFaulted() is true the switch is reset to !on. An
     * HttpException's message is also toasted and logged; any other exception only reverts the
     * switch.
     */
    void updatePushConfig(final int type, final boolean on, final SettingsListToggleItem toggleItem) {
        // The manager fetches or creates the entry for this type, sends no request when the cached
        // value already matches, and updates its cache on success; the continuation runs on the UI
        // thread because it may touch the switch.
        mUserConfigurationManager.updateConfigurationValue(type, on ? UserConfiguration.VALUE_ON : UserConfiguration.VALUE_OFF)
                .continueWith(new Continuation<UserConfiguration, Object>() {
                    @Override
                    public Object then(Task<UserConfiguration> task) throws Exception {
                        if (task.isFaulted()) {
                            Exception exception = task.getError();
                            if (exception instanceof HttpException) {
                                ToastUtil.showToastNow(((HttpException) exception).message);
                                logger.errorWithThrowable("updatePushConfig: ", exception);
                            }
                            // Puts the switch back to the value it showed before the tap.
                            toggleItem.setOn(!on);
                        } else {
                            logger.debug("updatePushConfig: " + type + ", Success.");
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Uses the manager's cached map when present. When task.isFaulted() is true the toggles keep whatever
     * state they already show.
     */
    void refreshToggleViewsFromServer() {
        // Returns at once if the configurations were loaded earlier in this process, otherwise
        // starts a fetch; the callback runs on the UI thread so it can set the switches.
        mUserConfigurationManager.getConfigurations().continueWith(new Continuation<HashMap<Integer, UserConfiguration>, Object>() {
            @Override
            public Object then(Task<HashMap<Integer, UserConfiguration>> task) throws Exception {
                if (task.isFaulted()) {
                    Exception exception = task.getError();
                    if (exception instanceof HttpException) {
                        ToastUtil.showToastNow("获取配置信息失败, " + ((HttpException) exception).message);
                        logger.errorWithThrowable("refreshToggleViewsFromServer: ", exception);
                    }
                    return null;
                }
                HashMap<Integer, UserConfiguration> result = task.getResult();
                refreshToggleViewsByPushConfigs(result);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * All four switches are set from the map, so a type missing from the result shows as on.
     */
    void refreshToggleViewsByPushConfigs(HashMap<Integer, UserConfiguration> configurations) {
        tiSystemMessage.setOn(isPushMessageOnByType(configurations, TYPE_PUSH_SYSTEM));
        tiNewFans.setOn(isPushMessageOnByType(configurations, TYPE_PUSH_NEW_FANS));
        tiNewComment.setOn(isPushMessageOnByType(configurations, TYPE_PUSH_COMMENT));
        tiNewLike.setOn(isPushMessageOnByType(configurations, TYPE_PUSH_NEW_LIKE));
    }

    /**
     * A type with no server entry counts as on: an empty map turns all four switches on, while an
     * entry whose value is VALUE_OFF turns its switch off.
     */
    boolean isPushMessageOnByType(HashMap<Integer, UserConfiguration> configurations, int type) {
        UserConfiguration ref = configurations.get(type);
        if (ref == null) {
            return true;
        } else {
            return ref.isOn();
        }
    }

    void refreshVideoQualityViews() {
        int videoQualityValue = mSettingsPreference.getVideoQuality();
        // The stored index picks a label from VIDEO_QUALITY_VALUES; with nothing stored it is 0,
        // the first label, and an index of 2 shows the third.
        liVideoQuality.setSubTitle(getResources().getStringArray(R.array.VIDEO_QUALITY_VALUES)[videoQualityValue]);
    }

    private void onClickLogout() {
        // Subscribers on the default bus hear of the logout before any local state is cleared.
        EventBus.getDefault().post(new LogoutEvent());

        // Unregistering the device is asynchronous, and the token is cleared in its callback
        // whether or not the unregister succeeded.
        DeviceManager.getInstance().unregister(new DeviceManager.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                AccountManager.getDefaultInstance().updateToken((Token) null);
            }
        });

        // Queues the delayed credential wipe before the screen closes; nothing removes that
        // runnable when the fragment goes away.
        makeSureLoginInfoCleared();
        // Drops the cached push configurations so the next account fetches its own instead of
        // reusing these.
        UserConfigurationManager.getInstance(getActivity()).clearConfigurations();
        getActivity().onBackPressed();
    }

    /**
     * 确保退出登录时相关登录数据被清除
     */
    private void makeSureLoginInfoCleared() {

        // Runs one second later on mHandler's looper, clearing the stored token and user id and
        // revoking the Weibo authorisation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppHelper.setMeiyaToken("");
                AppHelper.setUserId("");

                SinaWeiboHelper sinaWeiboHelper = new SinaWeiboHelper();
                sinaWeiboHelper.revokeAuth();

            }
        }, 1000);
    }

    /**
     * 以弱引用持有条目, 在主线程更新其副标题
     */
    static class UpdateUiRunnable implements Runnable {
        /**
         * Held weakly so a pending post does not keep the row alive after the screen is gone.
         */
        WeakReference<SettingsListItem> itemRef;
        String subTitle;

        UpdateUiRunnable(SettingsListItem item, String subTitle) {
            itemRef = new WeakReference<SettingsListItem>(item);
            this.subTitle = subTitle;
        }

        @Override
        public void run() {
            // If the row was collected before the post ran, the update is dropped.
            SettingsListItem item = itemRef.get();
            if (item != null) {
                item.setSubTitle(subTitle);
            }
        }
    }
}
