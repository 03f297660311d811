package com.evvarel.beauty.ui.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.common.merge.MergeView;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.CourseShare;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Product;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.Video;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.beauty.ui.channel.detail.item.ChannelIntroductionItem;
import com.evvarel.beauty.ui.comment.CommentActivity;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.video.contract.VideoDetailPresenter;
import com.evvarel.beauty.ui.video.contract.VideoDetailView;
import com.evvarel.beauty.ui.video.dns.QiniuUrl;
import com.evvarel.beauty.ui.video.item.ItemProductAdapter;
import com.evvarel.beauty.ui.video.item.ProductItemDecoration;
import com.evvarel.beauty.ui.video.state.PlayerStateController;
import com.evvarel.beauty.ui.video.traffic.TrafficStatListener;
import com.evvarel.beauty.ui.video.traffic.TrafficStatMonitor;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiyaplay.MediaControllerView;
import com.evvarel.meiyaplay.MyVideoPlayView;
import com.evvarel.meiyaplay.listener.NoOpPlayerListener;
import com.evvarel.meiyaplay.listener.callback.PlaybackCallback;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程频道的视频详情页面
 */
public class VideoDetailFragment extends BaseFragment implements VideoDetailView {

    private static final String TAG = "VideoDetailFragment";

    @BindView(R.id.tv_quality_selected)
    TextView mTvQualitySelected;
    @BindView(R.id.tv_video_course)
    MyTextView mTvVideoCourse;
    @BindView(R.id.rlv_video_course)
    MyRecyclerView mRlvVideoCourse;
    @BindView(R.id.tv_video_product)
    MyTextView mTvVideoProduct;
    @BindView(R.id.rlv_video_product)
    MyRecyclerView mRlvVideoProduct;
    @BindView(R.id.video_view_detail)
    MyVideoPlayView mVideoViewDetail;
    @BindView(R.id.iv_video_back)
    ImageView mIvBack;
    @BindView(R.id.iv_video_more)
    ImageView mIvMore;
    @BindView(R.id.media_video_ctrl)
    MediaControllerView mMediaVideoCtrl;
    @BindView(R.id.tv_video_title)
    MyTextView mTvVideoTitle;
    @BindView(R.id.tv_video_nickname)
    MyUserNameTextView mTvVideoNickname;
    @BindView(R.id.tv_video_intro)
    MyTextView mTvVideoIntro;
    @BindView(R.id.circle_video_icon)
    UserAvatarCircleImageView mCircleVideoIcon;
    @BindView(R.id.follow_video)
    FollowView mFollowVideo;
    @BindView(R.id.likeView_tutorial)
    LikeView likeViewTutorial;
    @BindView(R.id.favorite_video)
    FavoriteButtonView mFavoriteVideo;
    @BindView(R.id.cb_video_comment)
    CheckBox mCbVideoComment;
    @BindView(R.id.rl_video_header)
    RelativeLayout mRlVideoHeader;
    @BindView(R.id.iv_video_cover)
    MyDefaultImageView mIvVideoCover;
    @BindView(R.id.iv_video_start)
    ImageView mIvVideoStart;
    @BindView(R.id.iv_video_pause)
    ImageView mIvVideoPause;
    @BindView(R.id.btnVideoSwitch)
    ImageButton mBtnVideoSwitch;
    @BindView(R.id.llVideoGestureShowView)
    LinearLayout llVideoGestureShowView;
    @BindView(R.id.ivVideoGestureView)
    ImageView ivVideoGestureView;
    @BindView(R.id.tvVideoGestureText)
    TextView tvVideoGestureText;
    @BindView(R.id.playShadow)
    View playShadow;

    @BindView(R.id.ll_video_container)
    LinearLayout mLlVideoContainer;
    @BindView(R.id.nested_scroll_video)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.ptrlayout_video)
    MyPtrDefaultLayout mPtrlayoutVideo;
    @BindView(R.id.rl_video_praise)
    RelativeLayout mRlVideoPraise;
    @BindView(R.id.tv_video_divider)
    MyTextView mTvVideoDivider;
    @BindView(R.id.rl_video_product)
    RelativeLayout mRlVideoProduct;
    @BindView(R.id.ll_course_product)
    LinearLayout mLlCourseProduct;
    @BindView(R.id.pb_video)
    ProgressBar mPbVideo;
    @BindView(R.id.rl_video_space)
    View mRlVideoSpace;
    @BindView(R.id.v_video_space_bottom)
    View mViewSpaceBottom;
    @BindView(R.id.v_video_line)
    View mViewLine;
    @BindView(R.id.tv_video_trafficStats)
    TextView mTvVideoTraffic;
    /**
     * Built lazily in startTrafficStateMonitor only when AppSettings reports debug mode, and set
     * back to null by disposeTrafficStatMonitor so each resume builds a fresh monitor.
     */
    TrafficStatMonitor mTrafficStatMonitor;

    private VideoDetailPresenter mPresenter;

    /**
     * Bound to the looper of the thread that constructs the fragment; the traffic listener posts
     * its text updates through it so the TextView is changed on that thread.
     */
    Handler mHandler = new Handler();

    private ImageLoader mFrescoImageLoader;
    private PlayerStateController mController;
    private ItemProductAdapter mItemProductAdapter;

    /**
     * Milliseconds that buffering may last (10 * 1000 = 10 s) before mDelayCheck reports a timeout
     * to the presenter.
     */
    public static final int BUFFERING_TIMEOUT = 10 * 1000;

    /**
     * Portrait height for the header and the video view. It starts from a dimension resource in
     * init, is replaced by an aspect-scaled value in showVideoDetail, and is applied only when
     * onConfigurationChanged runs.
     */
    private int mVideoViewHeightPortrait;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Orientation last requested through changeOrientation. onConfigurationChanged sizes the video
     * from this flag, not from the new configuration, and the back key reads it to decide whether
     * to leave full screen.
     */
    private boolean isLandscape = false;
    private long mBufferStartTime = 0;
    /**
     * Schedules mDelayCheck when buffering starts; showPlayingView removes it, and removeCallbacks
     * drops every pending post of that runnable, even if buffering began several times.
     */
    private Handler mMainHandler = new Handler();
    MergeView mergeView;
    /**
     * Runs when the fade started in the controller's shown listener ends, hiding the pause button,
     * its shadow and the quality label. The null check skips this when the views are no longer
     * bound.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mIvVideoPause != null) {
                mIvVideoPause.setVisibility(View.GONE);
                playShadow.setVisibility(View.GONE);
                mTvQualitySelected.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Fires BUFFERING_TIMEOUT after showBufferingView unless showPlayingView cancels it first, and
     * reports the fixed "#buffering_timeout" code through the presenter's error path.
     */
    private Runnable mDelayCheck = new Runnable() {
        @Override
        public void run() {
            mPresenter.handleError("#buffering_timeout");
        }
    };
    private VideoQualitySelectorCenter mVideoQualitySelectorCenter;
    private Video mVideo;
    /**
     * True while the high-quality URL is selected. It chooses the URL (getPlayUrl receives its
     * negation) and the label text, and onQualitySelectedClicked compares against it to skip a
     * reload when the choice is unchanged.
     */
    private boolean isPlayingHighQuality = false;
    private boolean mSettingsAutoPlayInWifi;//设置是否在wifi情况下自动播放。
    private boolean mCanAutoPlay = false;//是否可以自动播放，
    private long mCommentTableId;//评论主表ID
    private LikePresenter mLikePresenter;
    private FavoritePresenter mFavoritePresenter;
    private long mCommentId;//评论ID
    /**
     * Built on the first share and reused for every later share of this fragment, so it keeps the
     * data of the tutorial that was shown first.
     */
    private CourseShare mShareVideoParam;
    private long mCommentCount;
    private FollowPresenter mFollowPresenter;
    private long mPublishUserId;
    /**
     * Set by the pull-to-refresh listener. While it is true, showVideoDetail rebinds text, author
     * and lists but leaves the player, URL and cover untouched.
     */
    private boolean mPullRefresh;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mFrescoImageLoader = new ImageLoader();
        // mController is assigned in setPresenter, so the presenter must be set before init runs
        // or this line fails.
        mController.toUnknown();
        mController.updateView();

        mFollowPresenter = new FollowPresenter(mFollowVideo) {
            @Override
            protected void onFollowChanged(long followId) {
                StatsTracker.getInstance().trackTutorialFollowAuthor(mCommentTableId);
            }
        };
        mFollowPresenter.setPersonPageEnabled(true);

        initLikeAndFavorite();
        mScreenWidth = ScreenUtils.getInstance().getScreenWidth();
        mScreenHeight = ScreenUtils.getInstance().getScreenHeight();
        mVideoViewHeightPortrait = mActivity.getResources().getDimensionPixelSize(R.dimen.tutorial_video_view_height_portrait);

        // Both values come from the fragment arguments, so arguments must be present. A missing
        // "can_auto_play" reads as false, which leaves auto-play up to the Wi-Fi setting.
        mCommentTableId = getArguments().getLong("tutorials_id");
        mCanAutoPlay = getArguments().getBoolean("can_auto_play");
        mSettingsAutoPlayInWifi = new ConfigPreferences(mActivity).isAutoPlayInWifi();
        initAdapter();
        initVideoView();
        setMediaPlayerListener();
        setupOnControllerStateListener();
        setupMediaControllerHiddenListener();
        setupMediaControllerShowListener();

        // Created after the controller listeners are registered. The hidden and back-key handlers
        // null-check it because they can fire before it exists.
        mVideoQualitySelectorCenter = new VideoQualitySelectorCenter(mRootView);
        setMediaSeekBarListener();

        mPtrlayoutVideo.setOnRefreshListener(new MyPtrWithRecyclerView.RefreshListener() {
            @Override
            protected void onRefresh() {
                mPullRefresh = true;
                mPresenter.refresh();
            }
        });

        //点赞条带点击事件的屏蔽
        mRlVideoPraise.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Wraps the like and favorite widgets in presenters. A created like adds one to the displayed
     * count and is tracked, a deleted like subtracts one, and each favorite state change is
     * tracked. The callbacks read mCommentTableId when they fire, so it being assigned later in
     * init does not matter.
     */
    private void initLikeAndFavorite() {
        mLikePresenter = new LikePresenter(likeViewTutorial) {
            @Override
            protected void onLikeCreated(long likeId, int likeType) {
                VideoDetailFragment.this.likeViewTutorial.addLikeCount();
                StatsTracker.getInstance().trackClickTutorialLike(mCommentTableId);
            }

            @Override
            protected void onLikeDeleted(long likeId, int likeType, int position) {
                VideoDetailFragment.this.likeViewTutorial.removeLikeCount();
            }
        };

        mFavoritePresenter = new FavoritePresenter(mFavoriteVideo) {
            @Override
            protected void onFavoriteStateChanged(long favoriteId) {
                StatsTracker.getInstance().trackClickTutorialCollect(mCommentTableId);
            }
        };
    }

    /**
     * Restarts playback from the presenter's current URL. Before any URL is known, checkAndPlay
     * receives null and does nothing. The key listener is registered again because the view must
     * regain focus for back-key handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkAndPlay(mPresenter.getQiniuUrl());
        startTrafficStateMonitor();
        getFocus();
    }

    /**
     * Only the player view is paused here. The traffic monitor is disposed so it does not keep
     * running while the fragment is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
        disposeTrafficStatMonitor();
    }

    /**
     * The presenter is released before playback stops, and mergeView is cleared so the next share
     * after the view is recreated builds a new one. The base class cleanup runs last.
     */
    @Override
    public void onDestroyView() {
        mPresenter.destroy();
        mVideoViewDetail.stopPlayback();
        mergeView = null;
        super.onDestroyView();
    }

    /**
     * The button icon and title bar follow the new configuration, but the size follows the
     * isLandscape flag. Screen width and height were captured once in init, so landscape swaps
     * them: a 1080 x 1920 capture yields a 1920 x 1080 video area. Portrait uses full width and
     * mVideoViewHeightPortrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("VideoDetailFragment", "onConfigurationChanged: ORIENTATION_LANDSCAPE " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBtnVideoSwitch.setImageResource(R.mipmap.btn_full_screen);
            showTitleBar();
        } else {
            mBtnVideoSwitch.setImageResource(R.mipmap.btn_small_screen);
            hideTitleBar();
        }

        int videoWidth;
        int videoHeight;
        if (isLandscape()) {
            getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
            videoWidth = mScreenHeight;
            videoHeight = mScreenWidth;
        } else {
            videoWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            videoHeight = mVideoViewHeightPortrait;
            getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        Dimens.setSize(mRlVideoHeader, videoWidth, videoHeight);
        Dimens.setSize(mVideoViewDetail, videoWidth, videoHeight);
    }

    /**
     * Makes the root view focusable and focused so it receives key events. On back release it
     * first closes an open quality selector, then returns from landscape to portrait, and only
     * otherwise returns false so the activity handles back normally.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mVideoQualitySelectorCenter != null && mVideoQualitySelectorCenter.isShowing()) {
                        mVideoQualitySelectorCenter.dismiss();
                        return true;
                    }
                    if (isLandscape()) {
                        changeOrientation(false);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Connects the media controller and gesture handling. Volume and seek gestures show the shared
     * overlay with a value and an icon, and a tap hides it again. A volume of 0 selects the mute
     * icon.
     */
    private void initVideoView() {
        mVideoViewDetail.setMediaController(mMediaVideoCtrl);
        mVideoViewDetail.requestFocus();
        mVideoViewDetail.setupGestures(mActivity, new PlaybackCallback() {
            @Override
            public void onSizeChanged(int orientation, int volume) {
                if (llVideoGestureShowView.getVisibility() != View.VISIBLE) {
                    llVideoGestureShowView.setVisibility(View.VISIBLE);
                }
                tvVideoGestureText.setText(String.valueOf(volume));
                if (volume == 0) {
                    ivVideoGestureView.setImageResource(R.mipmap.ic_video_mute);
                } else {
                    ivVideoGestureView.setImageResource(R.mipmap.ic_video_volume_change);
                }
            }

            @Override
            public void onMessage(int orientation, String time) {
                mMediaVideoCtrl.hide();
                if (llVideoGestureShowView.getVisibility() != View.VISIBLE) {
                    llVideoGestureShowView.setVisibility(View.VISIBLE);
                }
                tvVideoGestureText.setText(time);
                // 2 表示向前快进
                if (2 == orientation) {
                    ivVideoGestureView.setImageResource(R.mipmap.ic_video_seekforward);
                } else {
                    ivVideoGestureView.setImageResource(R.mipmap.ic_video_seekbackward);
                }
            }

            @Override
            public void onTap() {
                llVideoGestureShowView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The course list uses a vertical linear layout and the products use a two-column grid. Nested
     * scrolling is off on both so they scroll with the surrounding NestedScrollView. The course
     * adapter is set later in showVideoDetail; the product adapter is reused and only refilled.
     */
    private void initAdapter() {
        LinearLayoutManager layoutCouseManager = new LinearLayoutManager(mActivity);
        layoutCouseManager.setSmoothScrollbarEnabled(true);
        layoutCouseManager.setAutoMeasureEnabled(true);
        mRlvVideoCourse.setLayoutManager(layoutCouseManager);
        mRlvVideoCourse.setHasFixedSize(true);
        mRlvVideoCourse.setNestedScrollingEnabled(false);


        mItemProductAdapter = new ItemProductAdapter(mActivity, mFrescoImageLoader);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        ProductItemDecoration productItemDecoration = new ProductItemDecoration(mActivity);
        mRlvVideoProduct.addItemDecoration(productItemDecoration);
        mRlvVideoProduct.setLayoutManager(gridLayoutManager);
        mRlvVideoProduct.setHasFixedSize(true);
        mRlvVideoProduct.setNestedScrollingEnabled(false);
        mRlvVideoProduct.setAdapter(mItemProductAdapter);
    }

    /**
     * Dragging the seek bar pauses the player and moves the controller to paused on each user-made
     * progress change. Releasing the thumb restarts through checkAndPlay with the presenter's URL,
     * then hides the controller.
     */
    private void setMediaSeekBarListener() {
        mMediaVideoCtrl.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    mIvVideoPause.clearAnimation();
                    mIvVideoPause.setVisibility(View.GONE);
                    mVideoViewDetail.pause();
                    mController.toPaused();
                    mController.updateView();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                checkAndPlay(mPresenter.getQiniuUrl());
                mMediaVideoCtrl.hide();
            }
        });
    }

    public void showTitleBar() {
        mIvMore.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        mIvMore.setVisibility(View.INVISIBLE);
        mIvBack.setVisibility(View.INVISIBLE);
    }


    /**
     * Only requests the activity orientation; the resizing happens when onConfigurationChanged is
     * delivered. The quality label is shown only when going to landscape while the video plays.
     */
    private void changeOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        mActivity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTvQualitySelected.setVisibility(isLandscape && mVideoViewDetail.isPlaying() ? View.VISIBLE : View.GONE);
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * On hide, the quality selector closes and the overlay buttons are cleared without animation.
     * The quality label is hidden only in landscape, since portrait never shows it.
     */
    private void setupMediaControllerHiddenListener() {
        mMediaVideoCtrl.setOnHiddenListener(new MediaControllerView.OnHiddenListener() {
            @Override
            public void onHidden() {
                if (mVideoQualitySelectorCenter != null) {
                    mVideoQualitySelectorCenter.dismiss();
                }
                if (mIvVideoStart != null) {
                    mIvVideoStart.setVisibility(View.GONE);
                    hideVideoPauseBtnWithNoAnim();
                    if (isLandscape()) {
                        mTvQualitySelected.clearAnimation();
                        mTvQualitySelected.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Clears running animations before hiding the views, so a pending fade cannot make them
     * visible again. The start button is hidden here only when the player is not playing.
     */
    private void hideVideoPauseBtnWithNoAnim() {
        mIvVideoPause.clearAnimation();
        playShadow.clearAnimation();
        playShadow.setVisibility(View.GONE);
        mIvVideoPause.setVisibility(View.GONE);
        if (!mVideoViewDetail.isPlaying()) {
            mIvVideoStart.clearAnimation();
            mIvVideoStart.setVisibility(View.GONE);
        }
    }


    /**
     * When the controller appears, a stopped player shows the start button. A playing one shows
     * the quality label in landscape and fades the pause button and its shadow over 3000 ms;
     * mAnimationListener hides them when the fade ends.
     */
    private void setupMediaControllerShowListener() {
        mMediaVideoCtrl.setOnShownListener(new MediaControllerView.OnShownListener() {
            @Override
            public void onShown() {
                if (!mVideoViewDetail.isPlaying()) {
                    mIvVideoStart.setVisibility(View.VISIBLE);
                } else {
                    if (isLandscape()) {
                        mTvQualitySelected.setVisibility(View.VISIBLE);
                    }
                    if (mVideoViewDetail.isPlaying()) {
                        KeyboardUtils.toggleFade(mIvVideoPause, 3000L, mAnimationListener);
                        KeyboardUtils.toggleFade(playShadow, 3000L, mAnimationListener);
                    }
                }
            }
        });
    }

    /**
     * Error and info events go to the presenter, and its boolean is returned as the handled flag.
     * On completion the controller is shown and its auto-hide cancelled, so the controls stay up
     * at the end of the video.
     */
    private void setMediaPlayerListener() {
        mVideoViewDetail.setMediaPlayerListener(new NoOpPlayerListener() {

            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int what) {
                return mPresenter.handleError(String.valueOf(what));
            }

            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer, int preparedTime) {
                mPresenter.onPrepared();
                StatsTracker.getInstance().trackTutorialVideoPlay(mCommentTableId);
            }

            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                return mPresenter.handleInfo(what);
            }

            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                Logger.debug("Video", "IMediaPlayer.onCompletion: ");
                mController.toPausedWhenComplete();
                mController.updateView();
                mMediaVideoCtrl.show();
                mMediaVideoCtrl.cancelHide();
            }
        });
    }

    /**
     * Play and pause presses on the controller are recorded as user actions on the state
     * controller before the views are refreshed.
     */
    private void setupOnControllerStateListener() {
        mMediaVideoCtrl.setOnStateListener(new MediaControllerView.PlayStateListener() {
            @Override
            public void onPaused() {
                Logger.debug(TAG, "VideoMediaController.OnStateListener.onPause: ");
                mController.onUserPause();
                mController.updateView();
            }

            @Override
            public void onStarted() {
                Logger.debug(TAG, "VideoMediaController.OnStateListener.onStart: ");
                mController.onUserStart();
                mController.updateView();
            }
        });
    }

    @Override
    public void showVideoDetail(Tutorial tutorial) {
        mPtrlayoutVideo.refreshComplete();

        // Player setup uses the first video of the tutorial and is skipped for pull-refresh
        // results, so a refresh never restarts or replaces a running video.
        if (!mPullRefresh) {
            mVideo = tutorial.getVideos().get(0);

            // Scales the portrait height to the video's aspect ratio, multiplying before dividing
            // in integers. For example, a 1280 x 720 video on a 1080-pixel-wide screen gives 720 *
            // 1080 / 1280 = 607.
            mVideoViewHeightPortrait = mVideo.height * mScreenWidth / mVideo.width;
            //Wifi 下默认播放高清
            isPlayingHighQuality = NetworkUtils.isWifiConnected(mActivity);
            //设置清晰度
            mTvQualitySelected.setText(isPlayingHighQuality ? "高清" : "标清");
            // The URL flag is the negation of the high-quality choice, so on Wi-Fi the call passes
            // false.
            String playUrl = mVideo.getPlayUrl(!isPlayingHighQuality);
            mPresenter.setPlayUrl(playUrl);
            // Plays at once when Wi-Fi is connected and the Wi-Fi auto-play setting is on, or when
            // the caller's argument allowed it. Otherwise the cover image is shown and the
            // controller waits in the paused-with-data state.
            if ((NetworkUtils.isWifiConnected(mActivity) && mSettingsAutoPlayInWifi) || mCanAutoPlay) {
                mPresenter.play(-1L);
            } else {
                mFrescoImageLoader.loadImage(tutorial.getFirstImgUrl(), mIvVideoCover);
                mIvVideoCover.setVisibility(View.VISIBLE);
                mController.toPausedWithData();
                mController.updateView();
            }
        }

        mTvVideoTitle.setText(tutorial.getTitle());
        mTvVideoNickname.setUser(tutorial.getUser());
        mCircleVideoIcon.loadAvatar(tutorial.getUser(), mFrescoImageLoader);
        String biography = tutorial.getUser().biography;
        if (!TextUtils.isEmpty(biography)) {
            mTvVideoIntro.setText(biography);
            mTvVideoIntro.setVisibility(View.VISIBLE);
        } else {
            mTvVideoIntro.setVisibility(View.GONE);
        }
        mFollowPresenter.followUser(tutorial.getUser().followId, tutorial.getUseId());

        boolean courseHide = false;
        boolean productHide = false;

        // The course section is shown only when details is non-null and non-empty. The adapter
        // below is set in both cases.
        if (tutorial.details != null && !tutorial.details.isEmpty()) {
            mLlCourseProduct.setVisibility(View.VISIBLE);
        } else {
            courseHide = true;
            mRlvVideoCourse.setVisibility(View.GONE);
            mLlCourseProduct.setVisibility(View.GONE);
        }

        mRlvVideoCourse.setAdapter(new BaseRecyclerAdapter<DetailItemModel>(DetailItemModel.transformToDetailItemModel(tutorial.details)) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object data) {
                return new ChannelIntroductionItem(mFrescoImageLoader);
            }
        });

        ArrayList<Product> products = tutorial.getProducts();
        mItemProductAdapter.setProducts(tutorial.getProducts());
        // The product section is shown only for a non-empty product list; otherwise its header,
        // list, divider and label are hidden.
        if (products != null && !products.isEmpty()) {
            mRlVideoProduct.setVisibility(View.VISIBLE);
        } else {
            productHide = true;
            mRlVideoProduct.setVisibility(View.GONE);
            mRlvVideoProduct.setVisibility(View.GONE);
            mTvVideoDivider.setVisibility(View.GONE);
            mTvVideoProduct.setVisibility(View.GONE);
        }


        // When both sections are hidden, the spacers and line between them are hidden as well.
        if (courseHide && productHide) {
            mRlVideoSpace.setVisibility(View.GONE);
            mViewSpaceBottom.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        mLikePresenter.likeTutorial(tutorial.likeId, tutorial.id);
        likeViewTutorial.setLikeCount(tutorial.likeCount);
        mFavoritePresenter.setTutorialTarget(tutorial.favoriteId, tutorial.id);
        mCommentCount = tutorial.commentCount;
        // A comment count of zero or less formats the label with an empty string instead of a
        // number.
        String format = getString(R.string.video_comment, mCommentCount > 0 ? NumberUtils.formatCount(mCommentCount) : "");
        mCbVideoComment.setText(format);
        mCommentId = tutorial.getCommentId();
        // The comment box shows as checked when the tutorial has a comment id greater than zero.
        mCbVideoComment.setChecked(mCommentId > 0);
        mPublishUserId = tutorial.getUseId();
    }

    /**
     * Unknown state: the player, start button, progress bar and controller are all hidden.
     */
    @Override
    public void showUnKnowView() {
        mPbVideo.setVisibility(View.GONE);
        mVideoViewDetail.setVisibility(View.INVISIBLE);
        mIvVideoStart.setVisibility(View.GONE);
        mMediaVideoCtrl.setVisibility(View.GONE);
    }

    /**
     * While preparing, the progress bar and traffic label are shown, and the start button and
     * controller are hidden.
     */
    @Override
    public void showPreparingView() {
        mPbVideo.setVisibility(View.VISIBLE);
        mVideoViewDetail.setVisibility(View.VISIBLE);
        mIvVideoStart.setVisibility(View.GONE);
        mMediaVideoCtrl.setVisibility(View.GONE);
        mTvVideoTraffic.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBufferingView() {
        mPbVideo.setVisibility(View.VISIBLE);
        mVideoViewDetail.setVisibility(View.VISIBLE);
        mIvVideoStart.setVisibility(View.GONE);
        mMediaVideoCtrl.hide();
        mTvVideoTraffic.setVisibility(View.VISIBLE);
        mMainHandler.postDelayed(mDelayCheck, BUFFERING_TIMEOUT);//延迟检查缓冲状态是否已经到缓冲超时时间。

        // Records when buffering began, in wall-clock milliseconds.
        mBufferStartTime = System.currentTimeMillis();
    }

    @Override
    public void showPlayingView() {
        mPbVideo.setVisibility(View.GONE);
        mIvVideoCover.setVisibility(View.GONE);
        mVideoViewDetail.setVisibility(View.VISIBLE);
        mIvVideoStart.setVisibility(View.GONE);
        mTvVideoTraffic.setVisibility(View.GONE);
        // Playback reached the screen, so the buffering timeout is cancelled.
        mMainHandler.removeCallbacks(mDelayCheck);
        // The screen is kept on while playing.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void showPausedView() {

        mIvVideoStart.setImageResource(R.mipmap.btn_fv_ic_play);
        mIvVideoStart.setVisibility(View.VISIBLE);
        mVideoViewDetail.setVisibility(View.VISIBLE);
        mPbVideo.setVisibility(View.GONE);
        mTvVideoTraffic.setVisibility(View.GONE);

        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stores the player position so a later checkAndPlay can seek back to it, even if the
        // video path has to be loaded again.
        rememberPausedPosition();
    }

    @Override
    public void showPausedWhenComplete() {
        // After completion the controller stays visible with the start button, and the screen is
        // allowed to turn off again.
        mIvVideoStart.setVisibility(View.VISIBLE);
        mIvVideoPause.setVisibility(View.GONE);
        mMediaVideoCtrl.setVisibility(View.VISIBLE);
        mTvQualitySelected.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void showPausedWithData() {
        // Skips every update when the start button is not bound. The player view is removed from
        // layout so the cover image set in showVideoDetail shows instead.
        if (mIvVideoStart != null) {
            mIvVideoStart.setVisibility(View.VISIBLE);
            mVideoViewDetail.setVisibility(View.GONE);
            mPbVideo.setVisibility(View.GONE);
            mTvVideoTraffic.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCannotPlayDialog(String code) {
        // The code passed by the presenter is appended to the message text.
        mMyDialogHelper.showAlertDialog("视频播放", "抱歉，网络出现异常，请稍候再试。" + code, "确定", null);
    }

    @Override
    public void setVideoURL(String url) {
        mVideoViewDetail.setVideoPath(url);
    }

    /**
     * Non-positive positions are ignored, so values such as -1 or 0 leave the player where it is.
     */
    @Override
    public void seekTo(long msec) {
        if (msec > 0) {
            mVideoViewDetail.seekTo(msec);
        }
    }

    @Override
    public void startPlay() {
        mVideoViewDetail.start();
    }

    @Override
    public void pausePlay() {
        mVideoViewDetail.pause();
    }

    /**
     * Share parameters are filled once from the first tutorial passed here. When no share text is
     * set yet, MergeView loads the first image and stores the saved path as share text once that
     * callback arrives. The dialog opens right away with the current parameters.
     */
    @Override
    public void showShareDialog(Tutorial tutorial) {
        if (mShareVideoParam == null) {
            mShareVideoParam = new CourseShare();
            setShareData(tutorial);
        }

        if (mergeView == null) {
            mergeView = new MergeView(mActivity);
        }
        if (TextUtils.isEmpty(mShareVideoParam.getShareText())) {
            mergeView.loadImage(tutorial.getFirstImgUrl(), mFrescoImageLoader, new MergeView.OnShareImageListener() {
                @Override
                public void onImageSaved(String imagePath) {
                    mShareVideoParam.setShareText(imagePath);
                }
            });
        }

        new ShareDialog(mActivity).showFeature(mShareVideoParam);
    }

    /**
     * A channel passed in the fragment arguments takes precedence over the tutorial's own channel.
     */
    private void setShareData(Tutorial tutorial) {
        mShareVideoParam.setTitle(tutorial.getTitle());
        mShareVideoParam.setChannelId(tutorial.getUseId());
        mShareVideoParam.setCoverImage(tutorial.getUser().getUserName());
        mShareVideoParam.setTutorialId(tutorial.getId());
        mShareVideoParam.setShareImage(tutorial.getFirstImgUrl());
        mShareVideoParam.setViewCount(tutorial.viewCount);
        mShareVideoParam.setTutorial(tutorial.isFree());

        Serializable channel = getArguments().getSerializable("tutorial_channel");
        if (channel != null) {//channel可能为空
            mShareVideoParam.setChannel((Channel) channel);
        } else {
            Channel category = tutorial.getChannel();
            mShareVideoParam.setChannel(category);
        }
    }

    /**
     * Does nothing unless debug mode is on. Rates up to 1024 bytes per second produce an empty
     * label; larger rates show the formatted size followed by " /s". Each update is posted to
     * mHandler before the label is changed.
     */
    void startTrafficStateMonitor() {
        if (AppSettings.getInstance().isDebug()) {
            if (mTrafficStatMonitor == null) {
                mTrafficStatMonitor = new TrafficStatMonitor(mActivity);
                mTrafficStatMonitor.setListener(new TrafficStatListener() {
                    @Override
                    public void onSpeedChanged(long traffic) {
                        final StringBuilder speedText = new StringBuilder();
                        if (traffic > 1024) {
                            speedText.append(Formatter.formatShortFileSize(mActivity, traffic)).append(" /s");
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mTvVideoTraffic.setText(speedText.toString());
                                mTvVideoTraffic.setVisibility(View.VISIBLE);
                            }

                        });
                    }
                });
            }
            mTrafficStatMonitor.start();
        }
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    void disposeTrafficStatMonitor() {
        if (mTrafficStatMonitor != null) {
            mTrafficStatMonitor.dispose();
            mTrafficStatMonitor = null;
        }
    }

    /**
     * Starts the presenter and takes its state controller. It must run before init, which uses
     * mController immediately.
     */
    @Override
    public void setPresenter(VideoDetailPresenter presenter) {
        mPresenter = presenter;
        mPresenter.start();
        mController = mPresenter.getStateController();
    }

    @OnClick({2131756136, 2131755665, 2131755666, 2131755667, 2131755663, 2131756129, 2131755681, 2131755689,
            2131755660, 2131755673, 2131755676})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_quality_selected:
                onQualitySelectedClicked();
                break;
            case R.id.iv_video_more:
                mPresenter.onMoreClicked();
                break;
            // The controller is hidden first. Without a connection only a toast appears. On Wi-Fi,
            // a fresh or completed video is played through the presenter and a paused one resumes
            // through checkAndPlay. On another network the confirmation dialog is shown instead.
            case R.id.iv_video_start:
                mMediaVideoCtrl.hide();
                if (NetworkUtils.isConnected(mActivity)) {

                    if (NetworkUtils.isWifiConnected(mActivity)) {
                        if (mController.isPausedWithData() || mController.isPausedWhenComplete()) {
                            mPresenter.play(-1L);
                        }
                        if (mController.isPaused()) {
                            checkAndPlay(mPresenter.getQiniuUrl());
                        }
                    } else {
                        showNetworkChangeDialog();
                        return;
                    }
                } else {
                    ToastUtils.showToast("网络已断开");
                }
                break;
            // A manual pause hides the pause overlay at once, keeps the controller visible and
            // moves the state to paused.
            case R.id.iv_video_pause:
                mIvVideoPause.clearAnimation();
                mIvVideoPause.setVisibility(View.GONE);
                playShadow.setVisibility(View.GONE);
                mMediaVideoCtrl.show();
                mVideoViewDetail.pause();
                mController.toPaused();
                mController.updateView();
                break;
            case R.id.iv_video_back:
                mActivity.finish();
                break;
            case R.id.tv_video_nickname:
            case R.id.tv_video_intro:

                PersonPageActivity.start(mActivity, mPublishUserId);
                break;
            case R.id.tv_video_product:
                // Scrolls the page so the product section's position becomes the scroll offset.
                mNestedScrollView.scrollTo((int) mRlVideoProduct.getX(), (int) mRlVideoProduct.getY());
                break;
            case R.id.cb_video_comment:
                // Resets the checked state from mCommentId so that a tap does not toggle the box
                // before the comment screen opens.
                mCbVideoComment.setChecked(mCommentId > 0);
                CommentActivity.start(mActivity, "Tutorial", mCommentTableId, mCommentCount, mPublishUserId);
                StatsTracker.getInstance().trackClickTutorial(mCommentTableId, "comment");
                break;
            case R.id.btnVideoSwitch:
                changeOrientation(!isLandscape());
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the controller's auto-hide while the selector is open, and hides the controller
     * again when the selector is dismissed. Only a choice that differs from the current quality,
     * with a video loaded, reloads the stream.
     */
    private void onQualitySelectedClicked() {
        mMediaVideoCtrl.cancelHide();
        mVideoQualitySelectorCenter.setHighQuality(isPlayingHighQuality)
                .setOnQualitySelectedListener(new VideoQualitySelectorCenter.OnQualitySelectedListener() {
                    @Override
                    public void onQualitySelected(boolean usingHighQuality) {
                        if (isPlayingHighQuality != usingHighQuality && mVideo != null) {
                            ToastUtils.showToast("精彩内容马上呈现");
                            changeQuality(usingHighQuality);
                        }
                    }
                })
                .setOnDismissListener(new VideoQualitySelectorCenter.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mMediaVideoCtrl.hide();
                    }
                }).show();
    }

    /**
     * Switches to the other URL and restarts through the presenter at the current position, so
     * playback continues from the same point in the new quality.
     */
    private void changeQuality(boolean usingHighQuality) {
        isPlayingHighQuality = usingHighQuality;
        String playUrl = mVideo.getPlayUrl(!isPlayingHighQuality);
        mPresenter.setPlayUrl(playUrl);
        mPresenter.play(mVideoViewDetail.getCurrentPosition());
        mTvQualitySelected.setText(isPlayingHighQuality ? "高清" : "标清");
    }

    /**
     * 显示网络提示框。比如WiFi换成数据网络等。
     */
    private void showNetworkChangeDialog() {
        // On "继续播放" a paused video resumes through checkAndPlay and a not-yet-started one plays
        // through the presenter; other states do nothing. "暂停" has no handler and only closes the
        // dialog.
        mMyDialogHelper.showAlertDialog(mActivity.getString(R.string.video_play_network), "继续播放", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mController.isPaused()) {
                    checkAndPlay(mPresenter.getQiniuUrl());
                }
                if (mController.isPausedWithData()) {
                    mPresenter.play(-1L);
                }
            }
        }, "暂停", null);
    }


    /**
     * Position in milliseconds to seek to on the next checkAndPlay. 0 means no position is stored.
     */
    long mPausedPosition = 0;

    /**
     * Returns false only for a null URL. If the player still holds a playback state, it restarts
     * without setting the path again; otherwise it moves to preparing and loads the URL. In both
     * branches a stored position is sought once and then cleared. For example, pausing at 42000 ms
     * resumes at 42000, and a second resume does not seek again.
     */
    public boolean checkAndPlay(QiniuUrl qiniuUrl) {
        if (qiniuUrl == null) {
            return false;
        }

        if (mVideoViewDetail.isInPlaybackState()) {
            Logger.debug(TAG, "checkAndPlay: In Playing state.");
            mController.toPlaying();
            mController.updateView();
            mVideoViewDetail.start();                       //Do not reset the url.
            if (mPausedPosition > 0) {
                mVideoViewDetail.seekTo(mPausedPosition);
                resetPausedPosition();
            }
        } else {
            Logger.debug(TAG, "checkAndPlay: Surface Destroyed, reset video url." + mPausedPosition);
            mController.toPreparing();
            mController.updateView();
            mVideoViewDetail.setVideoPath(qiniuUrl.url);
            if (mPausedPosition > 0) {
                mVideoViewDetail.seekTo(mPausedPosition);
                resetPausedPosition();
            }
        }
        return true;
    }

    /**
     * Called from showPausedView, so each pause overwrites the stored position.
     */
    public void rememberPausedPosition() {
        mPausedPosition = mVideoViewDetail.getCurrentPosition();
        Logger.debug(TAG, "rememberPausedPosition: " + mPausedPosition);
    }

    /**
     * Called after the stored position has been used, so it is sought only once.
     */
    public void resetPausedPosition() {
        mPausedPosition = 0;
    }
}
