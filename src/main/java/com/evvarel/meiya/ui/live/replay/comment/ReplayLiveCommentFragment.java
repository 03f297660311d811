/*
 * Shows the chat comments of a recorded live room over the replay video, in step with the playback
 * position. Comments are fetched from the REST service in segments of mTimeInterval seconds and
 * stored per segment in mCommentsTempMap. Each comment is copied into mListToShow, the list the
 * adapter displays, once its offset_seconds is reached. mCommentRequestsMap records which segments
 * were requested, so a segment is not fetched again while its entry is false. The seek bar
 * listener hides and empties the list during a user drag and shows it again when playback moves
 * on, unless full screen is on.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.LiveRoomProvider;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.map.UserStatusCacheMap;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.share.ShareController;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.data.observable.ObserverWrapper;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.comment.CustomFollowButton;
import com.evvarel.meiya.ui.live.comment.LiveCommentAdapter;
import com.evvarel.meiya.ui.live.replay.LiveReplayActivity;
import com.evvarel.meiya.ui.user.UserDialogFragment;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Must be hosted by an activity that can be cast to both LiveReplayActivity and LiveRoomActivity,
 * because initView, setListener, onStopTrackingTouch and getLiveRoomProvider cast getActivity() to
 * them.
 */
public class ReplayLiveCommentFragment extends BaseFragment {

    private static final String TAG = "ReplayLiveCommentFragment";
    private RelativeLayout rlLiveFollow;
    private UserAvatarWithVIconView uavAvatar;
    private RelativeLayout llLiveBottomRight;
    private ImageView btnFullScreen;
    CustomFollowButton fbFollow;
    private UserNameTextView tvLiveUserName;
    private ImageView ivTalent;
    private ImageView ivLiveLike;
    private ImageView btnShare;
    private ImageView ivLiveBack;
    private int mTimeInterval = 30;//每30秒请求一条数据
    /**
     * Playback position in milliseconds used as the cut-off in displayComments: it is divided by
     * 1000 and compared with each comment's offset_seconds. It starts at 0.
     */
    int mPreProgressBarTime = 0;
    /**
     * The same list object is handed to LiveCommentAdapter, and changes are announced through
     * updateComments. It is cleared on a user seek and set to null in onDestroy.
     */
    List<LiveComment> mListToShow;
    LiveCommentAdapter mLiveCommentAdapter;
    boolean isFullScreen = false;
    UserStatusCacheMap mUserStatusCacheMap;
    int mLiveRoomUserId;
    private FollowManager mFollowManager;
    private FollowClickHandler mOnClickFollowListener = new FollowClickHandler();
    private Observer mFollowObserver = new ObserverWrapper(
        new FollowObserver(this));
    UserDialogFragment.FollowListener mFollowListener =
        new FollowListenerAdapter(this);
    /**
     * Holds the size of mListToShow before displayComments adds cached comments; a change in size
     * is what triggers updateComments.
     */
    private int lastCommentSize = -1;
    RecyclerView rvLiveComment;
    /**
     * Fetched comments per segment key, where key is the position in seconds divided by
     * mTimeInterval.
     */
    SparseArray<List<LiveComment>> mCommentsTempMap;
    /**
     * Request flag per segment key: if the key is absent or its flag is true, displayComments may
     * request the segment; false blocks another request.
     */
    SparseArray<Boolean> mCommentRequestsMap;
    LiveRoom mLiveRoom;
    private SeekBar.OnSeekBarChangeListener liveSeekBarChangeListener =
        new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag hides the list and empties it, so the comments shown later are
                // rebuilt for the new position instead of keeping those from before the seek.
                isChangeFromUser = fromUser;
                if (isChangeFromUser) {
                    isChangeByUserStop = false;
                    setCommentsInvisible();
                    if(mListToShow != null && mListToShow.size() > 0) {
                        mListToShow.clear();
                        updateComments();
                    }
                } else {
                    // Progress changes not made by the user, such as normal playback, bring the
                    // list back, except in full screen where it stays hidden.
                    if (!isFullScreen) {
                        setCommentsVisible();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setCommentsInvisible();
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                ((LiveReplayActivity)getActivity()).resumePlayLive();
                isChangeByUserStop = true;
                // Visibility follows the full-screen flag, so comments reappear only in normal
                // mode.
                if (!isFullScreen) {
                    setCommentsVisible();
                } else {
                    setCommentsInvisible();
                }
            }
        };
    private int mRoomId;
    boolean isChangeFromUser;
    boolean isChangeByUserStop;
    Handler mHandler = new Handler();
    /**
     * Posted once in initData with a one-second delay and removed in onDestroy before the maps are
     * released.
     */
    Runnable mRefreshCommentsRunnable = new RefreshCommentsRunnable(this);
    ShareController mShareController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collections are created here, before onCreateView, because initView hands mListToShow to
        // the adapter.
        mUserStatusCacheMap = DataManager.getInstance(getActivity()).getUserStatusCacheMap();
        mCommentsTempMap = new SparseArray<List<LiveComment>>();
        mListToShow = new ArrayList<>();
        mCommentRequestsMap = new SparseArray<Boolean>();
        mShareController = new ShareController();
        mShareController.setActivity(getActivity()).setup();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_live_online_comments, container, false);
        initView(view);
        // Runs after initView because it reads the layout params of rvLiveComment and
        // llLiveBottomRight, which initView finds.
        setBottomViewToAboveSeekBar();
        return view;
    }

    private void initView(View view) {
        rvLiveComment = (RecyclerView) view.findViewById(R.id.rvLiveComment);
        rlLiveFollow = (RelativeLayout) view.findViewById(R.id.rlLiveFollow);
        btnFullScreen = (ImageView) view.findViewById(R.id.btnFullScreen);
        ivLiveBack = (ImageView) view.findViewById(R.id.ivLiveBack);
        rvLiveComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        llLiveBottomRight = (RelativeLayout) view.findViewById(R.id.llLiveBottomRight);
        fbFollow = (CustomFollowButton) view.findViewById(R.id.fbFollow);
        tvLiveUserName = (UserNameTextView) view.findViewById(R.id.tvLiveUserName);
        uavAvatar = (UserAvatarWithVIconView) view.findViewById(R.id.uavAvatar);
        ivTalent = (ImageView) view.findViewById(R.id.ivTalent);
        ivLiveLike = (ImageView) view.findViewById(R.id.ivLiveLike);
        // The like button, the follow row and the comment button start hidden; the follow row
        // becomes visible once refreshFollow runs.
        ivLiveLike.setVisibility(View.GONE);
        rlLiveFollow.setVisibility(View.GONE);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);
        view.findViewById(R.id.btnComment).setVisibility(View.INVISIBLE);
        EmojiCommentView cvComment = (EmojiCommentView) view.findViewById(R.id.cvComment);
        SoftKeyboardListenedRelativeLayout rlLiveRoot = (SoftKeyboardListenedRelativeLayout) view.findViewById(R.id.rlLiveRoot);
        cvComment.setup(rlLiveRoot);
        // The room id is needed later by getLiveMessages to fetch each segment.
        mRoomId = ((LiveReplayActivity)getActivity()).getRoomId();
        mLiveCommentAdapter = new LiveCommentAdapter(getActivity(), mListToShow);
        rvLiveComment.setAdapter(mLiveCommentAdapter);
        setListener();
        setFollow();
    }

    private void setListener() {
        btnFullScreen.setOnClickListener(new FullScreenClickListener(this));
        ivLiveBack.setOnClickListener(new BackClickListener(this));
        ((LiveReplayActivity)getActivity()).setMediaSeekBarListener(liveSeekBarChangeListener);
        rvLiveComment.setOnTouchListener(new CommentTouchListener(this));
        btnShare.setOnClickListener(new ShareClickListener(this));
        uavAvatar.setOnClickListener(new AvatarClickListener(this));
        // Clicks on the talent badge and on the user name are cleared, leaving the avatar as the
        // tappable profile entry.
        uavAvatar.setOnTalenVClickListener(null);
        tvLiveUserName.setOnClickListener(null);
    }

    private void setFollow() {
        mFollowManager = new FollowManager(getActivity());
        // The observer is registered on the new FollowManager, and the same instance is given to
        // the click handler.
        mFollowManager.addObserver(mFollowObserver);
        fbFollow.setCallback(mOnClickFollowListener);
        mOnClickFollowListener.setFollowButton(fbFollow);
        mOnClickFollowListener.setFollowManager(mFollowManager);
    }

    private void setBottomViewToAboveSeekBar() {
        int llLiveBottomBottomMarginPx =
            getResources().getDimensionPixelOffset(R.dimen.comment_rvl_marginBottom);
        int rvlMarginPx =
            getResources().getDimensionPixelOffset(R.dimen.comment_rvl_margin);
        int rvlPaddingPx =
            getResources().getDimensionPixelOffset(R.dimen.comment_rvl_padding);
        RelativeLayout.LayoutParams rvlp =
            (RelativeLayout.LayoutParams) rvLiveComment.getLayoutParams();
        // The comment list gets equal start and end margins of comment_rvl_margin plus end
        // padding; the bottom-right controls share that end margin and sit
        // comment_rvl_marginBottom above the bottom.
        rvlp.setMargins(rvlMarginPx, 0, rvlMarginPx, 0);
        rvLiveComment.setPadding(0, 0, rvlPaddingPx, 0);
        rvLiveComment.setLayoutParams(rvlp);
        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams) llLiveBottomRight.getLayoutParams();
        lp.setMargins(0, 0, rvlMarginPx, llLiveBottomBottomMarginPx);
        llLiveBottomRight.setLayoutParams(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both start a load from the live room provider. initData also shows segment 0 right away
        // and schedules the periodic refresh.
        refreshUserStatuses();
        initData();
    }

    private void initData() {
        // LiveRoomCallback runs on the UI thread because bolts.Task.UI_THREAD_EXECUTOR is passed.
        getLiveRoomProvider().load().onSuccess(new LiveRoomCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
        // Position 0 maps to key 0, so the first mTimeInterval seconds are requested at start.
        displayComments(0);
        mHandler.postDelayed(mRefreshCommentsRunnable, 1000);
    }

    private LiveRoomProvider<LiveRoom> getLiveRoomProvider() {
        return ((LiveRoomActivity) getActivity()).getLiveRoomProvider();
    }

    final void setFollowUserId(int userId) {
        mLiveRoomUserId = userId;
        mOnClickFollowListener.setFollowUserId(userId);
    }

    final void bindUser(User publisher) {
        uavAvatar.bindUser(publisher);
        tvLiveUserName.bindUser(publisher);
    }

    final void refreshUserStatuses() {
        // The second callback runs only if the load and the first callback succeed, since bolts
        // onSuccess skips failed or cancelled tasks.
        getLiveRoomProvider().load()
                             .onSuccess(new UserStatusCallback(this))
                             .onSuccess(new UserStatusRefreshCallback(this));
    }

    final void refreshFollow(UserStatus userStatus) {
        // A followed publisher gets state 2 and the button is hidden; otherwise state 0 leaves the
        // button shown. The follow row is made visible in both cases.
        if (userStatus.isFollowed()) {
            fbFollow.setFollowState(2);
            fbFollow.setVisibility(View.GONE);
        } else {
            fbFollow.setFollowState(0);
        }
        updateFollowView();
    }

    private void updateFollowView() {
        rlLiveFollow.setVisibility(View.VISIBLE);
    }

    public void displayComments(int timePosition) {
        if (!isFullScreen) {
            setCommentsVisible();
        } else {
            setCommentsInvisible();
        }
        // comments are requested and cached in segments of mTimeInterval seconds
        int key = (timePosition / 1000) / mTimeInterval;
        // The size before adding is compared after getCommentByTimeInVideo, so the adapter is
        // refreshed only when comments were added.
        lastCommentSize = mListToShow.size();
        if (mCommentsTempMap != null && mCommentsTempMap.get(key) != null) {
            // The cut-off comes from mPreProgressBarTime, not timePosition; timePosition only
            // selects the segment.
            long curPositionSec = mPreProgressBarTime / 1000;
            getCommentByTimeInVideo(curPositionSec, timePosition);
            if (lastCommentSize != mListToShow.size()) {
                updateComments();
            }
        } else {
            // This map is null after onDestroy, so a late call then sends no request.
            if (mCommentRequestsMap != null) {
                int index = mCommentRequestsMap.indexOfKey(key);
                boolean contain = index >= 0;
                boolean isLoading = false;
                if (contain) {
                    isLoading = mCommentRequestsMap.get(key);
                }
                // Example: timePosition 75000 ms gives key 75 / 30 = 2. If key 2 is absent, it is
                // marked false and seconds 60 to 90 are requested. While it stays false, later
                // calls for that segment send no new request.
                if (!contain || isLoading) {
                    mCommentRequestsMap.put(key, false);
                    long start = key * mTimeInterval;
                    long end = start + mTimeInterval;
                    getLiveComments(key, start, end);
                }
            }
        }
    }

    /**
     * Appends to mListToShow the comments from the cached segment of progressPosition whose
     * offset_seconds has been reached.
     */
    public void getCommentByTimeInVideo(long curPositionInWholeSecond, int progressPosition) {
        int key = (progressPosition / 1000) / mTimeInterval;
        List<LiveComment> list = mCommentsTempMap.get(key);
        if (list != null && list.size() > 0) {
            int index = 0;
            // The scan resumes after the last shown comment if that comment belongs to this
            // segment. If it is from another segment, indexOf returns -1 and the scan starts at 0.
            if (mListToShow != null && mListToShow.size() > 0) {
                LiveComment item = mListToShow.get(mListToShow.size() - 1);
                if (item != null) {
                    index = list.indexOf(item);
                    if (index >= 0) {
                        index = index + 1;
                    } else {
                        index = 0;
                    }
                }
            }
            for (int i = index; i < list.size(); i++) {
                LiveComment item = list.get(i);
                // The indexOf check keeps duplicates out when the scan restarts from 0.
                if (item != null && item.offset_seconds <= curPositionInWholeSecond
                    && mListToShow.indexOf(item) < 0) {
                    mListToShow.add(item);
                }
                // The scan ends at the first comment later than the cut-off, so comments after it
                // in the list are not examined in this call.
                if (item != null && item.offset_seconds > curPositionInWholeSecond) {
                    break;
                }
            }
        }
    }

    final void updateComments() {
        mLiveCommentAdapter.notifyDataSetChanged();
        // Posted to the RecyclerView, so the follow-up runs from its message queue after the data
        // change has been announced.
        rvLiveComment.post(new UpdateCommentsRunnable(this));
    }

    private void getLiveComments(int key, long start, long end) {
        getLiveMessages(start, end, key);
    }

    public void getLiveMessages(long start, long end, final int key) {
        // The request runs asynchronously, and the segment key is passed to LiveMessagesCallback
        // with it.
        RestClient.getInstance().getService()
            .getLiveMessage(mRoomId, start, end)
            .enqueue(new LiveMessagesCallback(this, key));
    }

    public void setCommentsInvisible() {
        rvLiveComment.setVisibility(View.GONE);
    }

    public void setCommentsVisible() {
        // Only GONE is switched to VISIBLE; a view that is INVISIBLE or already VISIBLE is left
        // unchanged.
        if (rvLiveComment.getVisibility() == View.GONE) {
            rvLiveComment.setVisibility(View.VISIBLE);
        }
    }

    final void closeFullScreen() {
        // Restores the share button, the comments and the follow row that fullScreen hid.
        btnFullScreen.setBackgroundResource(R.drawable.ic_full_screen);
        btnShare.setVisibility(View.VISIBLE);
        setCommentsVisible();
        updateFollowView();
    }

    final void fullScreen() {
        btnFullScreen.setBackgroundResource(R.drawable.ic_close_screen);
        setCommentsInvisible();
        rlLiveFollow.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Removed first, so the refresh runnable cannot run after the maps and the list below are
        // set to null.
        mHandler.removeCallbacks(mRefreshCommentsRunnable);
        super.onDestroy();
        if (mCommentsTempMap != null) {
            mCommentsTempMap.clear();
            mCommentsTempMap = null;
        }
        if (mCommentRequestsMap != null) {
            mCommentRequestsMap.clear();
            mCommentRequestsMap = null;
        }
        if (mListToShow != null) {
            mListToShow.clear();
            mListToShow = null;
        }
    }
}
