/*
 * Dialog that shows one user's profile and follow state. Arguments carry a user id and optionally
 * a live room; onCreate reads them and takes the user caches from DataManager. onViewCreated binds
 * views, shows the room's embedded user at once, then calls getUserDetail, which wires the follow
 * button and requests fresh user and status data with callbacks on the UI thread. Subclasses hook
 * in through resetUserAvatarClick, getUserDetail and updateUIStatus, and reporting goes through
 * the host LiveRoomActivity.
 */
package com.evvarel.meiya.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.base.LiveRoomProvider;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.map.UserCacheMap;
import com.evvarel.meiya.cmpts.data.map.UserStatusCacheMap;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.library.list.data.observable.ObserverWrapper;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.follow.PinkFollowButton;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.Observer;

public class UserDialogFragment extends DialogFragment {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_LIVE_ROOM = "liveRoom";

    private FollowManager mFollowManager;
    private FollowListener mFollowListener;
    private FollowClickHandler mOnClickFollowListener = new FollowClickHandler();
    /**
     * Registered with each FollowManager made by setFollow; it forwards follow changes to
     * FollowStatusCallback.
     */
    private Observer mFollowObserver = new ObserverWrapper(new FollowStatusCallback(this));

    UserCacheMap mUserCacheMap;
    UserStatusCacheMap mUserStatusCacheMap;

    LiveRoom mLiveRoom;

    int mUserId;

    ImageView ivClose;
    TextView tvWaring;
    UserAvatarWithVIconView ivUserAvatar;
    UserNameTextView tvUserName;
    TextView tvUserInfo;
    TextView tvLiveStatusInfo;
    View llUserStarAndFansCount;
    TextView tvStarCount;
    TextView tvFansCount;
    TextView tvLiveStartTime;

    PinkFollowButton btnFollow;

    String mToastResport;
    String mToastResportFailed;

    /**
     * Read by refreshFollow to tell listeners whether a status change came from the user.
     */
    boolean isUserClick = false;

    public static UserDialogFragment newInstance(int user_id) {
        UserDialogFragment fragment = new UserDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_USER_ID, user_id);
        fragment.setArguments(args);
        return fragment;
    }

    public static UserDialogFragment newInstance(int user_id, LiveRoom liveRoom) {
        UserDialogFragment fragment = new UserDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_USER_ID, user_id);
        args.putSerializable(EXTRA_LIVE_ROOM, liveRoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is undone in onDestroy, so EventBus holds no reference to a destroyed
        // dialog.
        EventBus.getDefault().register(this);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing id, or no arguments at all, leaves 0, which getUserDetail treats as
            // invalid and dismisses.
            mUserId = bundle.getInt(EXTRA_USER_ID, 0);
            if (bundle.containsKey(EXTRA_LIVE_ROOM)) {
                mLiveRoom = (LiveRoom) bundle.getSerializable(EXTRA_LIVE_ROOM);
            }
        }
        DataManager dm = DataManager.getInstance(getActivity());
        mUserCacheMap = dm.getUserCacheMap();
        mUserStatusCacheMap = dm.getUserStatusCacheMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setData and getUserDetail touch them.
        initView(view);
        // A user embedded in the live room is shown immediately, before the fetched data arrives.
        if (mLiveRoom != null && mLiveRoom.user != null) {
            setData(mLiveRoom.user);
        }
        getUserDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        mToastResport = getResources().getString(R.string.toast_resport);
        mToastResportFailed = getResources().getString(R.string.toast_resport_failed);
    }

    private void initView(View view) {
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        tvWaring = (TextView) view.findViewById(R.id.tvWaring);
        ivUserAvatar = (UserAvatarWithVIconView) view.findViewById(R.id.ivUserAvatar);
        tvUserName = (UserNameTextView) view.findViewById(R.id.tvUserName);
        tvUserInfo = (TextView) view.findViewById(R.id.tvUserInfo);
        tvLiveStatusInfo = (TextView) view.findViewById(R.id.tvLiveStatusInfo);
        llUserStarAndFansCount = view.findViewById(R.id.llUserStarAndFansCount);
        tvStarCount = (TextView) view.findViewById(R.id.tvStarCount);
        tvFansCount = (TextView) view.findViewById(R.id.tvFansCount);
        tvLiveStartTime = (TextView) view.findViewById(R.id.tvLiveStartTime);
        btnFollow = (PinkFollowButton) view.findViewById(R.id.btnFollow);
        // Overridable hook; the base version clears the avatar's click listener.
        resetUserAvatarClick();
        tvUserName.setOnClickListener(null);
        // Live status text is hidden by default; subclasses can reveal it.
        tvLiveStatusInfo.setVisibility(View.GONE);
        ivClose.setOnClickListener(new CloseClickListener(this));
        tvWaring.setOnClickListener(new WarningClickListener(this));
    }

    public void resetUserAvatarClick() {
        ivUserAvatar.setOnClickListener(null);
    }

    protected void getUserDetail() {
        if (mUserId <= 0) {
            dismiss();
        } else {
            // Each call, including those from RefreshEvent, rebuilds the follow wiring and
            // requests fresh user and status data.
            setFollow(mUserId);
            mUserCacheMap.refreshByBolts(mUserId).onSuccess(new RefreshUserCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
            getUserStatus();
        }
    }

    protected void setData(User user) {
        // A null user closes the dialog instead of showing empty fields.
        if (user == null) {
            dismiss();
        } else {
            ivUserAvatar.bindUser(user);
            tvUserName.bindUser(user);
            tvUserInfo.setText(user.biography == null ? "" : user.biography);
        }
    }

    protected void getUserStatus() {
        // The status cache is keyed by the id as text, e.g. 42 becomes "42".
        mUserStatusCacheMap.refreshByBolts(mUserId + "").onSuccess(new UserStatusCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Empty hook for subclasses to react to a fetched status.
     */
    public void updateUIStatus(UserStatus uStatus) {

    }

    protected void setFollow(int userId) {

        // Every call makes a new FollowManager and registers the observer on it, then points the
        // shared click handler at the button, manager and user id.
        mFollowManager = new FollowManager(getActivity());
        mFollowManager.addObserver(mFollowObserver);
        btnFollow.setCallback(mOnClickFollowListener);

        mOnClickFollowListener.setButton(btnFollow);
        mOnClickFollowListener.setFollowManager(mFollowManager);
        mOnClickFollowListener.setUserId(userId);
    }

    /**
     * Requires a non-null userStatus, which is dereferenced at once.
     */
    final void refreshFollow(UserStatus userStatus) {

        // Followed users set button state 2 and others state 0, and the listener learns both the
        // new state and whether the user caused it.
        if (userStatus.isFollowed()) {
            btnFollow.setFollowState(2);
            notifyFollowListener(isUserClick, true);
        } else {
            btnFollow.setFollowState(0);
            notifyFollowListener(isUserClick, false);
        }
        // Clearing the flag means a later update reports false unless the flag is set again first.
        isUserClick = false;
    }

    private LiveRoomProvider<LiveRoom> getLiveRoomProvider() {
        // The host activity must be a LiveRoomActivity; any other host makes this cast throw
        // ClassCastException.
        return ((LiveRoomActivity) getActivity()).getLiveRoomProvider();
    }

    private void notifyFollowListener(boolean isUserClick, boolean followStatus) {
        // Without a registered listener the change is dropped.
        if (mFollowListener != null) {
            mFollowListener.onFollowStatusChanged(isUserClick, followStatus);
        }
    }

    public void setFollowListener(FollowListener followListener) {
        this.mFollowListener = followListener;
    }

    /**
     * follow listener interface
     */
    public interface FollowListener {
        void onFollowStatusChanged(boolean isUserClick, boolean followStatus);
    }

    final void reportLive() {
        // Fetches the live room via the host's provider with false and continues in
        // ReportLiveCallback on the UI thread.
        getLiveRoomProvider().fetchLiveRoom(false).onSuccess(new ReportLiveCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void showReportDialog() {
        // Confirming runs ReportConfirmCallback; cancel has no callback.
        new MeiyaDialogHelper(getActivity()).showDialog("确定举报该直播吗?", "确定", new ReportConfirmCallback(this), "取消", null);
    }

    final void postReport() {
        // Without a live room nothing is reported; otherwise the room id is posted with the type
        // "LiveRoom" and 0, and PostReportCallback handles the reply.
        if (mLiveRoom != null) {
            RestClient.getInstance().getService()
                    .postReports(mLiveRoom.id, "LiveRoom", 0)
                    .enqueue(new PostReportCallback(this));
        }
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so each RefreshEvent
     * reloads the dialog's data there.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        getUserDetail();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be shown after the host saved its state without
        // an IllegalStateException. The cost is that the addition can be lost if that state is
        // restored.
        ft.commitAllowingStateLoss();
    }
}
