/*
 * Runs the comment and control overlay of a live room. It loads the socket config, opens a
 * socket.io connection for the room and routes server events (comments, likes, viewer entry,
 * pause, resume, stop, push stream) to listener objects that call back into this fragment.
 * Comments go into mLiveComments, which the RecyclerView adapter shows, and admin comments also
 * appear as danmu. Calls must follow the lifecycle: onCreate requests the config and builds the
 * adapter, onCreateView finds and wires the views, onViewCreated creates the presenters and loads
 * room data, and onDestroy disconnects and releases. The host must be a LiveRoomActivity, because
 * it is cast without a check in many places.
 */
package com.evvarel.meiya.ui.live.comment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.LiveRoomProvider;
import com.evvarel.meiya.cmpts.config.ConfigLoader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.map.UserStatusCacheMap;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.share.ShareController;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.library.list.data.observable.ObserverWrapper;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.event.LiveStartedEvent;
import com.evvarel.meiya.ui.live.online.OnlineLiveActivity;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;
import com.evvarel.meiya.ui.user.UserDialogFragment;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;
import com.evvarel.meiya.view.danmu.DanmuView;
import com.evvarel.meiya.view.timer.HourTimerTextView;

import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the gesture callbacks, only onShowPress passes the event on, to the like presenter; the rest
 * return false or only log.
 */
public class OnlineLiveCommentFragment extends BaseFragment implements GestureDetector.OnGestureListener {
    /**
     * The only comment list; addComment appends to it and hands the same list back to the adapter,
     * which was built on it in onCreate.
     */
    private List<LiveComment> mLiveComments = new ArrayList<>();
    /**
     * While true, hideLiveCommentInput leaves the input and buttons as they are.
     */
    boolean isClearScreen = false;
    String socketServerUrl;
    private static final String TAG = "LiveCommentFragment";
    private DanmuView liveDanmuView;
    private ImageView ivLiveLike;

    /**
     * 评论的延迟
     */
    int mLiveCommentDelay = 0;
    /**
     * Null until the socket config arrives with a non-empty URL; sendDivergeSocket and
     * disconnectCommentSocket check for null because of this.
     */
    private io.socket.client.Socket mCommentSocket;
    /**
     * 服务器传过来的事件类型定义
     */
    private final String EVENT_MESSAGE = "live_msg"; // 评论消息

    /**
     * These three room-state events go to PauseListener, ResumeListener and StopListener in
     * connectCommentSocket.
     */
    private final String EVENT_PAUSE = "live_room_pause"; // 暂停
    private final String EVENT_RESUME = "live_room_resume"; // 恢复
    private final String EVENT_STOP = "live_room_stop"; // 结束

    /**
     * like 事件发送定义（给服务器）
     */
    private final String EVENT_DIVERGE = "live_like";// 点赞
    /**
     * Incoming events with this name are handled by ViewCountListener.
     */
    private final String EVENT_USER_IN = "live_room_in";//观众进房间

    /**
     * Loaded in initAnim and shared by every fade helper, so one instance may run on several views
     * at once.
     */
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    int userId;
    /**
     * 是否在倒计时中
     */
    public boolean isPrepareCountdown = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup is in the lifecycle methods.
     */
    public OnlineLiveCommentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts an asynchronous config fetch, so the socket connects some time after onCreate,
        // possibly after the view exists.
        getCommentSocketConfig();
        // The adapter is built here, before any view exists, so initData can attach it in
        // onViewCreated.
        mCommentAdapter = new LiveCommentAdapter(getActivity(), mLiveComments);
        mUserStatusCacheMap = DataManager.getInstance(getActivity()).getUserStatusCacheMap();
        mShareController = new ShareController();
        mShareController.setActivity(getActivity()).setup();
        // Lets onEventMainThread receive LiveStartedEvent; onDestroy unregisters it.
        EventBus2.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before setListener, because the listeners are attached to views that
        // initView looks up.
        View rootView = inflater.inflate(R.layout.my_live_online_comments, container, false);
        initView(rootView);
        setListener();
        initAnim();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after the views exist, since initData straight after uses it and it takes this
        // fragment as its view.
        mLiveCommentPresenter = new LiveCommentPresenter(this);

        mLiveCommentLikeDivergePresenter = new LikeDivergePresenter(this);
        // Of the two presenters, only the like presenter is registered through
        // addPresenterOnCreate, which receives the saved state.
        addPresenterOnCreate(mLiveCommentLikeDivergePresenter, savedInstanceState);
        refreshUserStatuses();
        initData();
        // Online and record screens show the like buttons, start the like animation and install
        // the gesture detector; any other host stops the animation.
        if (getActivity() instanceof OnlineLiveActivity || getActivity() instanceof LiveRecordActivity) {
            showBtnStart();
            mLiveCommentLikeDivergePresenter.startDiverge();
            mLiveCommentLikeDivergePresenter.setLiveStartListener(new LiveStartListener(this));
            setupGestureDetector();
        } else {
            mLiveCommentLikeDivergePresenter.stopDiverge();
        }
        // Treats any activity whose isRecord() is true as a LiveRecordActivity; another type would
        // throw ClassCastException here.
        if (((LiveRoomActivity) getActivity()).isRecord()) {
            LiveRecordActivity liveR = (LiveRecordActivity) getActivity();
            btnFilter.setImageResource(liveR.getEnableFilter() ? R.drawable.ic_live_filter_select : R.drawable.ic_live_filter_normal);
        }
        // Marks when the viewer entered the room.
        mStartWatchTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复弹幕
        mLiveDanmuManage.resume();
    }


    /**
     * 在界面销毁的时候,断开socket
     */
    @Override
    public void onDestroy() {
        // The socket is disconnected first, and off() removes every listener, so no socket
        // callback reaches views that are being torn down.
        super.onDestroy();
        disconnectCommentSocket();
        EventBus2.getInstance().unregister(this);
        mLiveDanmuManage.pause();
        mLiveDanmuManage.release();
        // The chronometer is started only by LiveStartedEvent and is stopped here.
        tvRecordTime.stop();
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.onDestroy();
        }

    }

    /**
     * Called for each LiveStartedEvent delivered after registration in onCreate; starts the
     * elapsed-time chronometer.
     */
    public void onEventMainThread(LiveStartedEvent event) {
        tvRecordTime.start();
    }


    /**
     * socket连接的监听器
     */
    private Emitter.Listener onConnectError = new ConnectErrorListener(this);
    private Emitter.Listener onNewMessage = new NewMessageListener(this);
    private Emitter.Listener onEventShowDiverge = new ShowDivergeListener(this);
    private Emitter.Listener onEventViewCount = new ViewCountListener(this);
    private Emitter.Listener onEventPause = new PauseListener(this);
    private Emitter.Listener onEventResume = new ResumeListener(this);
    private Emitter.Listener onEventStop = new StopListener(this);
    /**
     * Bound to the Looper of the thread that constructs the fragment; it runs the delayed comment
     * tasks.
     */
    private Handler mHandler = new Handler();
    /**
     * 是否需要自动滚动到底部
     */
    boolean isAutoScrollToBottom = true;
    /**
     * True from the start of a finger drag until the list goes idle, so a fling still counts as
     * touch; onScrolled ignores scrolls while it is false, so scrollToBottom's own scrolling never
     * changes isAutoScrollToBottom.
     */
    boolean isTouch = false;

    /**
     * 获取评论的socket配置
     */
    private void getCommentSocketConfig() {
        // SocketConfigCallback handles the result on the UI thread through the bolts UI executor,
        // and only if the config task succeeded.
        ConfigLoader.getInstance().getSocketConfig().onSuccess(new SocketConfigCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void initAndConnectSocket(String socketServerUrl, int userId) {
        // With an empty URL no socket is created, so mCommentSocket stays null and likes are
        // silently not sent.
        if (TextUtils.isEmpty(socketServerUrl)) {
            Logger2.warn(TAG, "initAndConnectSocket: socket 地址为空");
        } else {
            Logger2.debug(TAG, "initAndConnectSocket: anchorId = " + userId);
            // initSocket must come first, because connectCommentSocket registers on the socket it
            // creates.
            initSocket(socketServerUrl, userId);
            connectCommentSocket();
        }

    }

    /**
     * 发送点赞socket
     */
    final void sendDivergeSocket() {
        // Sends only while the host is an attached, unfinished LiveRoomActivity, since the room id
        // is read from it.
        if (getActivity() != null && !getActivity().isFinishing() && LiveRoomActivity.class.isInstance(getActivity())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("num", 1);
                obj.put("room_id", ((LiveRoomActivity) getActivity()).getRoomId());
                obj.put("user_id", UserManager.getInstance().getUserId());
            } catch (JSONException e) {
                Logger2.warn("liveLike", e.getMessage());
            }
            // Before the socket exists, the like is dropped without an error.
            if (mCommentSocket != null) {
                mCommentSocket.emit(EVENT_DIVERGE, obj);
            }
        }
    }

    private void initSocket(String socketServerUrl, int userId) {
        try {
            io.socket.client.IO.Options socketOption = new io.socket.client.IO.Options();
            // forceNew gives this fragment its own connection manager instead of reusing a cached
            // one for the same URL.
            socketOption.forceNew = true;
            // Example: room 12, current user 34 and anchor 56 give
            // "room_id=12&user_id=34&anchor_id=56"; the userId parameter is the anchor id.
            socketOption.query = "room_id=" + ((LiveRoomActivity) getActivity()).getRoomId() + "&user_id=" +
                    UserManager.getInstance().getUserId() + "&anchor_id=" + userId;
            mCommentSocket = io.socket.client.IO.socket(socketServerUrl, socketOption);
        } catch (URISyntaxException e) {
            // A malformed server URL is rethrown unchecked and crashes the caller.
            throw new RuntimeException(e);
        }
    }

    private void connectCommentSocket() {
        // Every listener is registered before connect() so no early event is missed.
        mCommentSocket.on("connect_error", onConnectError);
        mCommentSocket.on("connect_timeout", onConnectError);
        mCommentSocket.on(EVENT_MESSAGE, onNewMessage);
        mCommentSocket.on(EVENT_DIVERGE, onEventShowDiverge);
        mCommentSocket.on(EVENT_USER_IN, onEventViewCount);
        mCommentSocket.on(EVENT_PAUSE, onEventPause);
        mCommentSocket.on(EVENT_RESUME, onEventResume);
        mCommentSocket.on(EVENT_STOP, onEventStop);
        // This listener is created inline and not kept, but off() in disconnectCommentSocket
        // removes it along with the rest.
        mCommentSocket.on("live_room_push_stream", new PushStreamListener(this));
        mCommentSocket.connect();
    }

    private void disconnectCommentSocket() {
        if (mCommentSocket != null) {
            // off() without arguments drops all listeners before disconnecting.
            mCommentSocket.off();
            mCommentSocket.disconnect();
        }
    }

    /**
     * Comments without a user are dropped. Admin danmu is shown at once, while the list entry
     * waits mLiveCommentDelay seconds: a delay of 2 posts after 2000 ms, and 0 posts it on the
     * next message loop pass.
     */
    final void addCommentWithDelay(final LiveComment comment) {
        if (comment == null || comment.user == null) {
            return;
        }
        addLiveAdminCommentDanmu(comment);
        mHandler.postDelayed(new DelayedCommentTask(this, comment), mLiveCommentDelay * 1000);
    }

    private void addLiveAdminCommentDanmu(LiveComment comment) {
        //直播管理员
        if (comment.type == 3) {
            mLiveDanmuManage.addDanmu(comment);
        }
    }

    /**
     * Adds the user's own comment straight away, with no delay, and always scrolls to it; the
     * username is blanked unless the author is a live admin.
     */
    public void addCommentByUser(LiveComment comment) {
        if (comment == null || comment.user == null) {
            return;
        }
        if (!comment.user.isLiveAdmin()) {
            comment.user.username = "";
        }
        addComment(comment, true);
    }

    /**
     * Example: with 4 comments, the new one goes in at index 4 and only that position is reported
     * as inserted. The list scrolls if the user wrote it or if auto-scroll is still on.
     */
    final void addComment(LiveComment comment, boolean isUserCommented) {
        Logger2.debug(TAG, "addComment: comment count = " + mCommentAdapter.getItemCount());
        mLiveComments.add(comment);
        mCommentAdapter.setLiveComments(mLiveComments);
        mCommentAdapter.notifyItemInserted(mLiveComments.size() - 1);
        if (isUserCommented || isAutoScrollToBottom) {
            scrollToBottom();
        }
    }

    private void addCommentTest() {//TODO 初步自动评论
        for (int i = 0; i < 10; i++) {
            String msg = i + "";
            if (i % 3 == 0) {
                msg += "长评论长评论长评论长评论长评论长评论长评论长评论长评论长评论";
            }
            RestClient.getInstance()
                    .getApiService()
                    .publishLiveMessage(((LiveRoomActivity) getActivity()).getRoomId(), 0, msg)
                    .enqueue(new ApiCallback<>());
        }
    }


    private void addRvScrollListener() {
        // A user scroll downward that leaves the last item visible turns auto-scroll back on; any
        // other user scroll, upward or stopping short of the end, turns it off.
        rvLiveComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
//                dy大于零，就是向下滑动；  等于零就是不滚动；小于0就是向上滚动
                if (!isTouch) {
                    return;
                }
                if (dy > 0 && getRecyclerViewLastItemIsVisible()) {
                    isAutoScrollToBottom = true;
                    Logger2.debug(TAG, "onScrolled: down isAutoScrollToBottom = " + isAutoScrollToBottom);
                } else {
                    isAutoScrollToBottom = false;
                    Logger2.debug(TAG, "onScrolled: up isAutoScrollToBottom = " + isAutoScrollToBottom);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
//                newState=0  什么都没做。
//                newState=1  开始拖动视图。
//                newState=2  手指做了抛的动作
                Logger2.debug(TAG, "onScrollStateChanged: newState = " + newState);

                // Only a finger drag sets isTouch, and only the idle state clears it, so flings
                // between the two still update auto-scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//如果拿起了屏幕主动拖动
                    isTouch = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && isTouch) {
                    isTouch = false;
                }
            }
        });
        rvLiveComment.setOnTouchListener(new RvTouchListener(this));
    }

    /**
     * With an empty adapter, findLastVisibleItemPosition gives NO_POSITION (-1), which equals 0 -
     * 1, so this returns true.
     */
    final boolean getRecyclerViewLastItemIsVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvLiveComment.getLayoutManager();
        // The cast relies on the LinearLayoutManager set in initView.
        if (layoutManager != null) {
            //rc 底部是否可见
            if (layoutManager.findLastVisibleItemPosition() == rvLiveComment.getAdapter().getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    private void scrollToBottom() {
        // Nothing happens on an empty list; posting waits until the new item is laid out before
        // scrolling.
        if (mCommentAdapter.getItemCount() > 0) {
            Logger2.debug(TAG, "scrollToBottom: mCommentAdapter.getItemCount()" + mCommentAdapter.getItemCount());
            rvLiveComment.post(new ScrollBottomRunnable(this));
        }
    }

    private LiveRoomProvider<LiveRoom> getLiveRoomProvider() {
        return ((LiveRoomActivity) getActivity()).getLiveRoomProvider();
    }

    /**
     * 刷新用户状态数据
     */
    final void refreshUserStatuses() {
        // In bolts, each onSuccess continuation runs only if the task before it succeeded, so
        // UserStatusErrorCallback runs after UserStatusSuccessCallback's task completes without
        // error, not when the room task fails.
        getLiveRoomProvider()
                .getTask()
                .onSuccess(new UserStatusSuccessCallback(this))
                .onSuccess(new UserStatusErrorCallback(this));
    }

    UserStatusCacheMap mUserStatusCacheMap;
    RecyclerView rvLiveComment;
    private RelativeLayout rlLiveFollow;
    private UserNameTextView tvLiveUserName;
    private UserAvatarWithVIconView uavAvatar;
    /**
     * Hidden for the broadcaster in hideViewWhenLiveUser and once the anchor is followed in
     * refreshFollow.
     */
    CustomFollowButton fbFollow;
    private ImageView ivLiveBack, btnFullScreen, btnComment, btnSwitchCamera, btnShare;
    TextView tvLiveCount;
    private HourTimerTextView tvLiveTime;
    private LiveDanmuManager mLiveDanmuManage;
    LikeDivergePresenter mLiveCommentLikeDivergePresenter;
    ImageView btnFilter;
    /**
     * Visible only on the broadcaster side; hidden again while a scheduled start countdown is
     * showing.
     */
    Chronometer tvRecordTime;
    /**
     * Built in onCreate on mLiveComments and attached in initData.
     */
    LiveCommentAdapter mCommentAdapter;
    ShareController mShareController;
    LiveRoom mLiveRoom;
    View llLiveStartTime;

    /**
     * 进入直播间的时间
     */
    long mStartWatchTimeMillis;

    /**
     * Every view lookup happens here, so methods that touch views, including onResume through
     * mLiveDanmuManage, depend on onCreateView having run.
     */
    private void initView(View rootView) {
        rlLiveFollow = (RelativeLayout) rootView.findViewById(R.id.rlLiveFollow);
        tvLiveUserName = (UserNameTextView) rootView.findViewById(R.id.tvLiveUserName);
        uavAvatar = (UserAvatarWithVIconView) rootView.findViewById(R.id.uavAvatar);
        fbFollow = (CustomFollowButton) rootView.findViewById(R.id.fbFollow);
        ivLiveBack = (ImageView) rootView.findViewById(R.id.ivLiveBack);
        btnFullScreen = (ImageView) rootView.findViewById(R.id.btnFullScreen);
        btnComment = (ImageView) rootView.findViewById(R.id.btnComment);
        btnSwitchCamera = (ImageView) rootView.findViewById(R.id.btnSwitchCamera);
        tvLiveCount = (TextView) rootView.findViewById(R.id.tvLiveCount);
        tvRecordTime = (Chronometer) rootView.findViewById(R.id.tvRecordTime);
        btnFilter = (ImageView) rootView.findViewById(R.id.btnFilter);
        btnShare = (ImageView) rootView.findViewById(R.id.btnShare);
        rvLiveComment = (RecyclerView) rootView.findViewById(R.id.rvLiveComment);
        // getRecyclerViewLastItemIsVisible casts to LinearLayoutManager, so this layout manager
        // type has to stay.
        rvLiveComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivLiveLike = (ImageView) rootView.findViewById(R.id.ivLiveLike);
        liveDanmuView = (DanmuView) rootView.findViewById(R.id.liveDanmuView);
        mLiveDanmuManage = new LiveDanmuManager(getActivity(), liveDanmuView);

        llLiveStartTime = rootView.findViewById(R.id.llLiveStartTime);
        tvLiveTime = (HourTimerTextView) rootView.findViewById(R.id.tvLiveTime);

        // On API 21 and below, inserts fade in over 500 ms; above it, item animations are off, and
        // hideLiveCommentInput adds a delayed scroll there instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            DefaultItemAnimator animator = new DefaultItemAnimator();
            animator.setAddDuration(500);
            rvLiveComment.setItemAnimator(animator);
        } else {
            rvLiveComment.setItemAnimator(null);
        }
        tvLiveCount.setVisibility(View.VISIBLE);
        addRvScrollListener();

        // Runs last, since it needs fbFollow, which was found above.
        setFollow();
    }

    private void setListener() {
        ivLiveBack.setOnClickListener(new BackClickListener(this));
        btnFullScreen.setOnClickListener(new FullScreenClickListener(this));
        btnComment.setOnClickListener(new CommentClickListener(this));
        btnSwitchCamera.setOnClickListener(new SwitchCameraClickListener(this));
        uavAvatar.setOnClickListener(new AvatarClickListener(this));
        // Clicks on the avatar's V icon and on the name are turned off; only the avatar itself
        // responds.
        uavAvatar.setOnTalenVClickListener(null);
        tvLiveUserName.setOnClickListener(null);
        btnFilter.setOnClickListener(new FilterClickListener(this));
        btnShare.setOnClickListener(new ShareClickListener(this));
    }

    private FollowManager mFollowManager;
    /**
     * Handed to other components to report follow changes made outside the button.
     */
    UserDialogFragment.FollowListener mFollowListener = new FollowStateListener(this);
    /**
     * Holds the follow button, the FollowManager and the target user id; setFollow and
     * setFollowUserId must both run before a click can follow anyone.
     */
    private FollowClickHandler mOnClickFollowListener = new FollowClickHandler();
    /**
     * Wraps FollowObserver as a java.util.Observer so FollowManager can notify it.
     */
    private Observer mFollowObserver = new ObserverWrapper(new FollowObserver(this));

    private void setFollow() {
        // A new FollowManager is built each time the view is created, and this fragment's observer
        // is added to it.
        mFollowManager = new FollowManager(getActivity());
        mFollowManager.addObserver(mFollowObserver);
        fbFollow.setCallback(mOnClickFollowListener);
        mOnClickFollowListener.setFollowButton(fbFollow);
        mOnClickFollowListener.setFollowManager(mFollowManager);
    }

    final void setFollowUserId(int id) {
        mOnClickFollowListener.setUserId(id);
    }

    /**
     * 是否是由用户点击了关注发起的网络请求
     */
    boolean isUserClickFollow = false;

    /**
     * userStatus must not be null. A follow started by the user's own click sends one follow
     * message with the anchor's shown name, then clears the flag so later refreshes send nothing.
     * An unfollowed state resets the button to state 0 but leaves its visibility alone.
     */
    final void refreshFollow(UserStatus userStatus) {
        if (userStatus.isFollowed()) {
            fbFollow.setFollowState(2);
            fbFollow.setVisibility(View.GONE);
            if (isUserClickFollow) {
                isUserClickFollow = false;
                //发消息
                mLiveCommentPresenter.sendFollowMessage(tvLiveUserName.getText().toString());
            }
        } else {
            fbFollow.setFollowState(0);
        }
    }

    private LiveCommentPresenter mLiveCommentPresenter;

    private void initData() {
        rvLiveComment.setAdapter(mCommentAdapter);
        // Starts the comment presenter for this room id under the tag "LiveRoom".
        mLiveCommentPresenter.setRoomId(((LiveRoomActivity) getActivity()).getRoomId()).setTag("LiveRoom").start();
        hideViewWhenLiveUser();
        // UserStatusCallback runs on the UI thread once the room task succeeds, because it touches
        // views.
        getLiveRoomProvider().getTask().onSuccess(new UserStatusCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
        //检测横屏状态
        if (getActivity() instanceof OnlineLiveActivity) {
            // In landscape, the comment list is limited to the left half by a right margin of half
            // the screen width, for example 960 px on a 1920 px wide screen.
            if (!(((OnlineLiveActivity) getActivity()).getIsPortrait())) {
                mLiveCommentPresenter.setLandscape();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rvLiveComment.getLayoutParams();
                lp.rightMargin = ScreenUtils.screenWidth / 2;
            }
        }

    }

    /**
     * Shows the given user in both the avatar and the name view.
     */
    final void bindUser(User starUser) {
        uavAvatar.bindUser(starUser);
        tvLiveUserName.bindUser(starUser);
    }

    //------------------------------------ 逻辑 ------------------------------------
    private void initAnim() {
        // The casts require the root element of both animation resources to be an alpha animation.
        fadeInAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeOutAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
    }

    /**
     * Visible views only, so calling it twice does nothing the second time; GONE also gives up the
     * view's layout space.
     */
    private void fadeOutViewWhenGone(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(fadeOutAnimation);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Same as fadeOutViewWhenGone, but INVISIBLE keeps the view's layout space, so the controls
     * next to it do not move.
     */
    private void fadeOutViewWhenInVisible(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(fadeOutAnimation);
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fades in only views that are not already visible, whether GONE or INVISIBLE.
     */
    private void fadeInViewWhenVisible(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.startAnimation(fadeInAnimation);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果是预约的直播显示倒计时
     */
    final void showStartTime(LiveRoom liveRoom) {
        //是直播端才显示倒计时
        if (((LiveRoomActivity) getActivity()).isRecord()) {
            // start_time is in seconds, so it is scaled to milliseconds: start_time 1700 becomes
            // 1,700,000 ms and is compared with the current time. Nothing happens for a null room
            // or a start time already past.
            if (liveRoom != null) {
                long time = System.currentTimeMillis();
                if (liveRoom.start_time * 1000L > time) {
                    if (mLiveCommentLikeDivergePresenter != null) {
                        mLiveCommentLikeDivergePresenter.hideButtons();
                    }
                    tvLiveCount.setVisibility(View.GONE);
                    tvRecordTime.setVisibility(View.GONE);
                    ivLiveLike.setVisibility(View.VISIBLE);
                    llLiveStartTime.setVisibility(View.VISIBLE);
                    tvLiveTime.setVisibility(View.VISIBLE);
                    // Empty unit labels are passed, and the remaining time comes from DateUtils2
                    // using the start time and the current time; CountdownEndListener runs when it
                    // ends.
                    tvLiveTime
                            .setCountdownText("", "", "", "", "")
                            .setmTimes(DateUtils2.getCountdownTimes(liveRoom.start_time, time))
                            .setEndListener(new CountdownEndListener(this))
                            .setShowTargetTime(false, liveRoom.start_time)
                            .run();
                    // Marks that a pre-start countdown is running for this screen.
                    isPrepareCountdown = true;
                }
            }
        }
    }

    /**
     * Viewers keep the layout as inflated; only the broadcaster loses the follow button and gains
     * the camera switch, timer and filter.
     */
    private void hideViewWhenLiveUser() {
        if (((LiveRoomActivity) getActivity()).isRecord()) {
            fbFollow.setVisibility(View.GONE);
            btnSwitchCamera.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.VISIBLE);
            btnFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bottom buttons and like buttons while the input is open; in landscape the comment
     * list is also hidden.
     */
    final void showLiveCommentInput() {
        btnComment.setVisibility(View.GONE);
        btnFullScreen.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        mLiveCommentPresenter.showCommentInput();//显示输入框
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.hideButtons();
        }

        if (getActivity() instanceof OnlineLiveActivity) {//横屏
            if (!((OnlineLiveActivity) getActivity()).getIsPortrait()) {
                rvLiveComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses showLiveCommentInput. Above API 21, where item animations are off, it also scrolls
     * to the newest comment after 500 ms, once the input has gone.
     */
    public void hideLiveCommentInput() {//隐藏输入框
        if (!isClearScreen) {
            mLiveCommentPresenter.hideCommentInput();
            btnComment.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnFullScreen.setVisibility(View.VISIBLE);
            if (mLiveCommentLikeDivergePresenter != null) {
                mLiveCommentLikeDivergePresenter.showButtons();
            }
            if (getActivity() instanceof OnlineLiveActivity) {//横屏
                if (!((OnlineLiveActivity) getActivity()).getIsPortrait()) {
                    rvLiveComment.setVisibility(View.VISIBLE);
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (mCommentAdapter.getItemCount() > 0) {
                    rvLiveComment.postDelayed(new ScrollToBottomTask(this), 500);
                }
            }
        }
    }

    /**
     * btnComment becomes INVISIBLE while the others become GONE, so its slot is kept; danmu and
     * the like animation stop until closeFullScreen.
     */
    final void fullScreen() {
        //全屏,几个隐藏动画
        fadeOutViewWhenGone(btnShare);
        fadeOutViewWhenInVisible(btnComment);
        fadeOutViewWhenGone(rvLiveComment);
        fadeOutViewWhenGone(ivLiveLike);
        mLiveDanmuManage.pause();
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.stopDiverge();
        }
        btnFullScreen.setBackgroundResource(R.drawable.ic_close_screen);
    }

    /**
     * Only views that are not visible are faded in, so calling it without fullScreen first changes
     * no visibility but still resumes danmu and the like animation.
     */
    final void closeFullScreen() {
        //退出全屏，几个显示动画
        fadeInViewWhenVisible(btnComment);
        fadeInViewWhenVisible(rvLiveComment);
        fadeInViewWhenVisible(ivLiveLike);
        fadeInViewWhenVisible(btnShare);
        mLiveDanmuManage.resume();
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.startDiverge();
        }
        btnFullScreen.setBackgroundResource(R.drawable.ic_full_screen);
    }

//---------------------------- 手势 ----------------------------------------

    public void showBtnStart() {
        // Shows the like presenter's buttons; does nothing before the presenter is created in
        // onViewCreated.
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.showButtons();
        }
    }

    /**
     * Switches the comment list between VISIBLE and GONE, with no fade.
     */
    public void setRvCommentVisiable(boolean show) {
        rvLiveComment.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes setup to the like presenter, which owns the actual detector.
     */
    private void setupGestureDetector() {
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.setupGestureDetector();
        }
    }

    //--------------------接口-------------------
    @Override
    public boolean onDown(MotionEvent e) {
        // Returns false, reporting the press as not handled here.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (mLiveCommentLikeDivergePresenter != null) {
            mLiveCommentLikeDivergePresenter.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    float mTouchX, mTouchY;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long press is only logged.
        Logger2.debug("live-touch", "LiveCommentFragment -- onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    //------------ 隐藏界面item --------------
    public View getUserInfoLayout() {
        // These getters return the overlay views so callers can show or hide them; they return
        // null before onCreateView has run.
        return rlLiveFollow;
    }

    public View getLiveBackBtn() {
        return ivLiveBack;
    }

    public View getFullScreenBtn() {
        return btnFullScreen;
    }

    public View getCommentBtn() {
        return btnComment;
    }

    public View getSwitchCameraBtn() {
        return btnSwitchCamera;
    }

}
