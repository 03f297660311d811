/*
 * The screen shown when a live stream ends. startActivity picks this class or the record subclass
 * and passes the room id, record flag and watch start time as extras. initData reads those extras
 * and requests the room details, with success delivered on the UI thread. setCommentData, setData
 * and refreshUserStatuses all read mLiveRoom, so they need it assigned first. The subclass swaps
 * the layout, view lookup and data binding through setView, findView and setData.
 */
package com.evvarel.meiya.ui.live.finish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.map.UserStatusCacheMap;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.rest.LiveRoomRestApi;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.share.ShareController2;
import com.evvarel.meiya.library.list.data.observable.ObserverWrapper;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.follow.PinkFollowButton;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.live.event.LiveStopEvent;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.UserAvatarWithVIconView;

import java.util.Observer;

public class LiveFinishActivity extends BaseFragmentActivity {
    private static final String TAG = "LiveFinishActivity";

    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_ISRECORD = "isRecord";
    public static final String EXTRA_STARTWATCHTIME = "startWatchTimeMillis";

    /**
     * Stays -1 when the extra is missing, and that value is passed unchanged to getLiveRoom.
     */
    protected int mRoomId = -1;
    protected boolean isRecord = false;
    protected long mStartWatchTimeMillis;
    private LinearLayout llLiveInfo;
    private TextView tvLiveWatchTime;
    private UserAvatarWithVIconView uavAvatarCenter;
    private PinkFollowButton fbFollow;
    protected  LiveRoom mLiveRoom;

    // 关注相关类
    private UserStatusCacheMap mUserStatusCacheMap;
    private FollowManager mFollowManager;
    private FollowClickHandler mOnClickFollowListener = new FollowClickHandler();
    /**
     * Registered with each FollowManager that setFollow creates.
     */
    private Observer mFollowObserver = new ObserverWrapper(new FollowObserverCallback(this));

    protected ImageView ivLiveCover;
    protected ImageView ivLiveFinishBack;
    protected ShareController2 mViewShareController;

    public static void startActivity(Activity activity, LiveStopEvent liveStopEvent) {
        // 如果是录制直播，需要启动录制直播结束页
        Class<?> activityClass = liveStopEvent.isRecord ? LiveFinishRecordActivity.class : LiveFinishActivity.class;
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(EXTRA_ROOM_ID, liveStopEvent.roomId);
        intent.putExtra(EXTRA_ISRECORD, liveStopEvent.isRecord);
        intent.putExtra(EXTRA_STARTWATCHTIME, liveStopEvent.startWatchTimeMillis);
        activity.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setView();
        mViewShareController = new ShareController2();
        mViewShareController.setActivity(LiveFinishActivity.this).setup();
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance();
        GrowingIOTracker.setPageName(this, "直播结束(用户端)", 0L, null);
    }

    protected void setView() {
        setContentView(R.layout.activity_live_finish);
    }

    @Override
    protected void initView() {
        // The cover and back views exist in both layouts, so they are found here before the
        // layout-specific findView.
        setPageName(getResources().getString(R.string.umeng_pages_title_live_finish));
        findCommentView();
        findView();
    }

    protected void findView() {
        llLiveInfo = (LinearLayout) findViewById(R.id.llLiveInfo);
        tvLiveWatchTime = (TextView) findViewById(R.id.tvLiveWatchTime);
        uavAvatarCenter = (UserAvatarWithVIconView) findViewById(R.id.uavAvatarCenter);
        fbFollow = (PinkFollowButton) findViewById(R.id.fbFollow);

        // Clears any click listener on the centre avatar.
        uavAvatarCenter.setOnClickListener(null);
        llLiveInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // 获取传递过来的数据
        getData(getIntent());
        // 获取直播房间详情
        getLiveRoomDetail();
    }

    /**
     * 获取传递过来的数据
     */
    private void getData(Intent intent) {
        if (intent != null) {
            // Missing extras default to -1, false and 0. A start time of 0 later formats as zero
            // watch time.
            mRoomId = intent.getIntExtra(EXTRA_ROOM_ID, -1);
            isRecord = intent.getBooleanExtra(EXTRA_ISRECORD, false);
            mStartWatchTimeMillis = intent.getLongExtra(EXTRA_STARTWATCHTIME, 0);
        }
    }

    /**
     * 找到封面和返回按钮
     */
    private void findCommentView() {
        ivLiveCover = (ImageView) findViewById(R.id.ivLiveCover);
        ivLiveFinishBack = (ImageView) findViewById(R.id.ivLiveFinishBack);
        ivLiveFinishBack.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 获取直播房间详情
     */
    private void getLiveRoomDetail() {
        // Runs only when the request succeeds, on the UI thread so the callback can touch views.
        LiveRoomRestApi.getInstance().getLiveRoom(mRoomId, false).onSuccess(new LiveRoomCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void setCommentData() {
        // The screen dimensions are used as the target size for the avatar fetch.
        int width = ScreenUtils.getWidth().getValue();
        int height = ScreenUtils.getHeight().getValue();
        FrescoImageLoader imageLoader = new FrescoImageLoader();
        imageLoader.fetchImage(getApplicationContext(), Uri.parse(mLiveRoom.user.avatarUrl), width, height, new AvatarLoadCallback(this));
        // Runs straight after starting the avatar fetch and does not wait for it to finish.
        setData();
    }


    protected void setData() {
        // Example: a start time 90,000 ms before now formats a duration of 90,000 ms. A start time
        // of 0 or less formats 0.
        String watchTime = DateUtils2.formatDuration(mStartWatchTimeMillis > 0 ? System.currentTimeMillis() - mStartWatchTimeMillis : 0);
        tvLiveWatchTime.setText(watchTime);
        uavAvatarCenter.bindUser(mLiveRoom.user);
        // setFollow must run first because it assigns mUserStatusCacheMap, which
        // refreshUserStatuses reads.
        setFollow(mLiveRoom.user_id);
        refreshUserStatuses();
    }

    final void refreshUserStatuses() {
        // The user id is turned into a string key for the cache. The success callback runs on the
        // UI thread.
        mUserStatusCacheMap.refreshByBolts(mLiveRoom.user_id + "").onSuccess(new UserStatusCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void setFollow(int userId) {
        // Each call builds a new FollowManager and registers the shared observer with it.
        mUserStatusCacheMap = DataManager.getInstance(this).getUserStatusCacheMap();
        mFollowManager = new FollowManager(this);
        mFollowManager.addObserver(mFollowObserver);
        // 设置关注
        fbFollow.setCallback(mOnClickFollowListener);
        // The handler needs the button, the manager and the user id before it can act on a click.
        mOnClickFollowListener.setFollowButton(fbFollow);
        mOnClickFollowListener.setFollowManager(mFollowManager);
        mOnClickFollowListener.setUserId(userId);
    }

    final void refreshFollow(UserStatus userStatus) {
        // A followed status maps to state 2 and anything else to 0. The button is made visible
        // only after the state is applied.
        if (userStatus.isFollowed()) {
            fbFollow.setFollowState(2);
        } else {
            fbFollow.setFollowState(0);
        }
        fbFollow.setVisibility(View.VISIBLE);
    }
}
