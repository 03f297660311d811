/*
 * Shows one tutorial video in a header player above a scrolling list of author info, course steps,
 * products, similar tutorials and paged comments. `init` builds every view and listener, then
 * constructs `TutorialPresenter` with the comment list presenter; `mPresenter` is assigned only in
 * `setPresenter`, so every click and player callback that uses it depends on that call having
 * happened. Player events (`onInfo`, `onPrepared`, `onError`, `onCompletion`) go to the presenter,
 * which answers through the `TutorialContract.View` methods such as `showVideoPreparedView`,
 * `startPlay` and `showVideoCompletedView`. The fields `mIsIdle`, `mPausedPosition`,
 * `mIsLandscape`, `isPlayingHighQuality` and `mIsShowNextTutorial` are shared by those callbacks
 * and decide what resume, replay, seeking, quality switching and the controller overlays do.
 */
package com.evvarel.beauty.ui.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.GridSpacingItemDecoration;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.common.util.DrawableUtils;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.CourseShare;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.Video;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.MergeView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.beauty.ui.channel.detail.item.ChannelIntroductionItem;
import com.evvarel.beauty.ui.comment.adapter.CommentItem;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.tutorial.adapter.ItemProductAdapter;
import com.evvarel.beauty.ui.tutorial.adapter.ItemTutorialRecommendAdapter;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.beauty.ui.video.VideoQualityPicker;
import com.evvarel.beauty.ui.video.dns.QiniuUrl;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.commons.ui.intercept.InterceptListener;
import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.comment.KeyboardStateListener;
import com.evvarel.meiyaplay.MediaControllerView;
import com.evvarel.meiyaplay.MyVideoPlayView;
import com.evvarel.meiyaplay.listener.NoOpPlayerListener;
import com.evvarel.meiyaplay.listener.callback.PlaybackCallback;
import com.pili.pldroid.player.PLMediaPlayer;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

import rx.Observable;

/**
 * 视频播放页面
 */
public class TutorialActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, TutorialContract.View {

    private static final String TAG = "TutorialActivity";
    /**
     * Intent extra keys written by the two start methods and read back in init through
     * BundleParams; when absent, the id falls back to 0, auto-play to false and the channel to
     * null.
     */
    public static final String EXTRA_TUTORIALS_ID = "tutorials_id";
    public static final String EXTRA_TUTORIALS_AUTO_PLAY = "can_auto_play";
    public static final String EXTRA_TUTORIALS_CHANNEL = "tutorial_channel";
    /**
     * Views in the activity layout, bound through ButterKnife annotations.
     */
    @BindView(R.id.btnVideoSwitch)
    ImageButton btnVideoSwitch;
    @BindView(R.id.rcv_tutorial)
    MyPtrWithRecyclerView rcvTutorial;
    @BindView(R.id.commentView_tutorial)
    EmojiCommentView commentViewTutorial;
    @BindView(R.id.rl_tutorial_root)
    SoftKeyboardListenedRelativeLayout rlTutorialRoot;
    @BindView(R.id.blurViewTutorial)
    BlurView blurViewTutorial;
    @BindView(R.id.tv_tutorial_replay)
    MyTextView tvTutorialReplay;
    @BindView(R.id.rl_tutorial_header)
    RelativeLayout rlVideoHeader;
    @BindView(R.id.video_view_detail)
    MyVideoPlayView videoViewDetail;
    @BindView(R.id.pb_video_buffer)
    ProgressBar pbVideoBuffer;
    @BindView(R.id.iv_video_start)
    ImageView ivVideoStart;
    @BindView(R.id.tv_video_gesture)
    TextView tvVideoGesture;
    @BindView(R.id.playShadow)
    View playShadow;
    @BindView(R.id.iv_video_pause)
    ImageView ivVideoPause;
    @BindView(R.id.rl_video_praise)
    LinearLayout rlVideoPraise;
    @BindView(R.id.tv_tutorial_commentInput)
    EmojiconTextView tvTutorialCommentInput;
    @BindView(R.id.likeView_tutorial)
    LikeView likeViewTutorial;
    @BindView(R.id.favorite_video)
    FavoriteButtonView favoriteVideo;
    @BindView(R.id.iv_video_back)
    ImageView ivVideoBack;
    @BindView(R.id.iv_video_more)
    ImageView ivVideoMore;
    @BindView(R.id.media_video_ctrl)
    MediaControllerView mediaVideoCtrl;
    @BindView(R.id.tv_quality_selected)
    TextView tvQualitySelected;
    @BindView(R.id.iv_video_cover)
    MyDefaultImageView ivVideoCover;
    @BindView(R.id.rl_next_video)
    RelativeLayout rlNextVideo;
    @BindView(R.id.tv_nextVideoName)
    MyTextView tvNextVideoName;
    @BindView(R.id.rl_intercept_tutorial)
    InterceptRelativeLayout rlInterceptTutorial;

    /**
     * Views inside the header layout, looked up by id in initHeaderView from the separately
     * inflated header; they stay null until that method runs, so every later init step that
     * touches them must come after it.
     */
    MyTextView tvVideoTitle;
    UserAvatarCircleImageView circleVideoIcon;
    MyUserNameTextView tvVideoNickname;
    FollowView followVideo;
    View vVideoLine;
    MyTextView tvVideoIntro;

    LinearLayout llTutorialCourse;
    MyTextView tvTutorialCourse;
    MyTextView tvTutorialDivider;
    MyTextView tvTutorialProduct;
    MyRecyclerView rcvTutorialCourse;
    LinearLayout llTutorialProduct;
    MyRecyclerView rcvTutorialProduct;
    LinearLayout llTutorialRecommend;
    MyRecyclerView rcvTutorialRecommend;
    MyTextView tvTutorialCommentCount;

    private FrescoImageLoader mImageLoader;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Pager for the comment list; its item list is also the data list handed to mAdapter, so pages
     * it loads and rows the adapter shows are the same list.
     */
    private BaseListPresenter<Comment> mListPresenter;
    private BaseRecyclerAdapter<Comment> mAdapter;
    private FollowPresenter mFollowPresenter;
    private LikePresenter mLikePresenter;
    private FavoritePresenter mFavoritePresenter;
    /**
     * Assigned only in setPresenter; every listener registered during init dereferences it when it
     * fires, not when it is created.
     */
    private TutorialContract.Presenter mPresenter;
    //获得手机屏幕宽度(像素)
    private int mScreenWidth;
    /**
     * Screen height in pixels; onConfigurationChanged uses it as the video width in landscape.
     */
    private int mScreenHeight;
    /**
     * Starts as the portrait height dimension and is replaced in showVideo by a height scaled to
     * the video's aspect ratio.
     */
    private int mVideoViewHeightPortrait;
    private boolean mIsLandscape = false;
    /**
     * Position recorded by showVideoPauseView; checkAndPlay seeks to it and resets it to 0, and 0
     * means there is no pending seek.
     */
    private long mPausedPosition = 0;
    //创建视频质量调节的弹出框
    private VideoQualityPicker mVideoQualitySelectorCenter;
    //是否正在播放高清
    private boolean isPlayingHighQuality = false;
    /**
     * True until any playing, buffering, paused or completed view is shown, and true again after
     * showVideoIdeaView. startOrReplayVideo and the network dialog use it to decide whether to
     * prepare playback.
     */
    private boolean mIsIdle = true;
    /**
     * Share data cached for the tutorial whose id is in mShareTutorialId; showShareDialog rebuilds
     * it when the id differs.
     */
    private CourseShare mShareVideoParam;
    private long mShareTutorialId;
    /**
     * Created lazily by showShareDialog and released in onDestroy.
     */
    private MergeView mergeView;
    /**
     * Starts true and is false only between onResume and the next onPause; read by the presenter
     * through isActivityPause.
     */
    private boolean mIsActivityPaused = true;
    /**
     * True while the next-tutorial panel is shown after completion; it stops
     * showVideoControlViewShow from showing play or pause icons, and startPlay or a completion
     * without a next tutorial clears it.
     */
    private boolean mIsShowNextTutorial;
    private boolean mCanAutoPlay;
    /**
     * Auto-play-on-Wi-Fi setting, read once in init; showVideo combines it with the Wi-Fi check
     * and mCanAutoPlay.
     */
    private boolean mSettingsAutoPlayInWifi;

    /**
     * Opens a tutorial without a channel; init then reads the channel extra as null and
     * setShareData falls back to the tutorial's own channel.
     */
    public static void start(Context context, long tutorialId, boolean canAutoPlay) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra(EXTRA_TUTORIALS_ID, tutorialId);
        intent.putExtra(EXTRA_TUTORIALS_AUTO_PLAY, canAutoPlay);
        context.startActivity(intent);
    }

    /**
     * Same as the other start method but also puts the channel, which init reads back with
     * getSerializable.
     */
    public static void start(Context context, long tutorialId, Channel channel, boolean canAutoPlay) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra(EXTRA_TUTORIALS_ID, tutorialId);
        intent.putExtra(EXTRA_TUTORIALS_AUTO_PLAY, canAutoPlay);
        intent.putExtra(EXTRA_TUTORIALS_CHANNEL, channel);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader();
        initHeaderView();
        initEmptyView();
        initRefreshDelegate();
        initView();
        initVideoView();
        initScroll();
        initFollowAndLikeAndFavoriteAndComment();
        BundleParams bundleParams = new BundleParams(getIntent().getExtras());
        long mTutorialsId = bundleParams.getLong(EXTRA_TUTORIALS_ID, 0L);
        mCanAutoPlay = bundleParams.getBoolean(EXTRA_TUTORIALS_AUTO_PLAY, false);
        Channel channel = (Channel) bundleParams.getSerializable(EXTRA_TUTORIALS_CHANNEL);
        // Read once per creation, so a setting changed while this screen is open does not take
        // effect until the next launch.
        mSettingsAutoPlayInWifi = new ConfigPreferences(mActivity).isAutoPlayInWifi();
        new TutorialPresenter(this, mTutorialsId, channel, mListPresenter);
    }

    private void initHeaderView() {
        // Inflated against rlTutorialRoot with attachToRoot false, so the root is used only for
        // layout parameters; the view is then given to rcvTutorial as its list header.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_tutorial, rlTutorialRoot, false);
        tvVideoTitle = ButterKnife.findById(headerView, R.id.tv_video_title);
        circleVideoIcon = ButterKnife.findById(headerView, R.id.circle_video_icon);
        tvVideoNickname = ButterKnife.findById(headerView, R.id.tv_video_nickname);
        followVideo = ButterKnife.findById(headerView, R.id.follow_video);
        vVideoLine = ButterKnife.findById(headerView, R.id.v_video_line);
        tvVideoIntro = ButterKnife.findById(headerView, R.id.tv_video_intro);

        llTutorialCourse = ButterKnife.findById(headerView, R.id.ll_tutorial_course);
        tvTutorialCourse = ButterKnife.findById(headerView, R.id.tv_tutorial_course);
        tvTutorialDivider = ButterKnife.findById(headerView, R.id.tv_tutorial_divider);
        tvTutorialProduct = ButterKnife.findById(headerView, R.id.tv_tutorial_product);
        rcvTutorialCourse = ButterKnife.findById(headerView, R.id.rcv_tutorial_course);
        llTutorialProduct = ButterKnife.findById(headerView, R.id.ll_tutorial_product);
        rcvTutorialProduct = ButterKnife.findById(headerView, R.id.rcv_tutorial_product);
        llTutorialRecommend = ButterKnife.findById(headerView, R.id.ll_tutorial_recommend);
        rcvTutorialRecommend = ButterKnife.findById(headerView, R.id.rcv_tutorial_recommend);
        tvTutorialCommentCount = ButterKnife.findById(headerView, R.id.tv_tutorial_commentCount);

        rcvTutorial.setHeaderView(headerView);
        tvVideoIntro.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Tapping the author biography asks the presenter to open the author's page, which
                // it may do through showPersonPageActivity.
                mPresenter.showAuthorPage();
            }
        });
    }

    private void initEmptyView() {
        // The empty-list view shows the tutorial-specific empty-comment text in place of the
        // layout's default.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_comment_list, null, false);
        ((TextView)emptyView.findViewById(R.id.tv_comment_empty)).setText(getString(R.string.empty_tutorial_comment));
        rcvTutorial.setEmptyView(emptyView);
    }

    private void initRefreshDelegate() {
        // Chained calls run left to right, so setListPresenter(createPresenter()) assigns
        // mListPresenter before createRcvAdapter(mListPresenter.getItems()) is evaluated; swapping
        // the two calls would read a null field.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(rcvTutorial, new LinearLayoutManager(this))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Comment> createPresenter() {
        mListPresenter = new BaseListPresenter<Comment>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Comment>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.loadComments(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Comment> data) {
        mAdapter = new BaseRecyclerAdapter<Comment>(data) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object o) {
                return new CommentItem(mOnCommentItemReplyListener);
            }
        };
        return mAdapter;
    }

    private void initView() {
        // Back arrow closes the activity directly, bypassing the quality-picker and landscape
        // checks in onBackPressed.
        ivVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivVideoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button leads to showShareDialog through the presenter.
                mPresenter.shareTutorial();
            }
        });
        // The forced-failure button appears only in debug builds with the video-fail preference
        // on. It pauses playback and makes the same selectNextVideoUrl call that the player's
        // onError makes, using code 99.
        if (AppSettings.getInstance().isDebug()
                && AppSettings.getInstance().getPreferenceStore().isTutorialPlayFailed()) {
            findViewById(R.id.btn_videoFail).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_videoFail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausePlay();
                    mPresenter.selectNextVideoUrl(99);
                }
            });
        } else {
            findViewById(R.id.btn_videoFail).setVisibility(View.GONE);
        }
    }

    private void initVideoView() {
        // Screen size is read once here; later size calculations use these stored values, not live
        // measurements.
        mScreenWidth = ScreenUtils.getInstance().getScreenWidth();
        mScreenHeight = ScreenUtils.getInstance().getScreenHeight();
        mVideoViewHeightPortrait = mActivity.getResources().getDimensionPixelSize(R.dimen.tutorial_video_view_height_portrait);
        mVideoQualitySelectorCenter = new VideoQualityPicker(this);
        // Links the player to the controller view before the listeners below are set on it.
        videoViewDetail.setMediaController(mediaVideoCtrl);
        initVideoControlView();
        initVideoClick();
        initBlur();
        videoViewDetail.setupGestures(this, new PlaybackCallback() {
            @Override
            public void onSizeChanged(int type, int vol) {
                // Volume gesture: a value of 0 shows the mute icon and any other value the volume
                // icon, with the number as the text; the overlay is made visible only if it is not
                // already.
                tvVideoGesture.setCompoundDrawables(DrawableUtils.getScaledDrawable(TutorialActivity.this, vol == 0 ? R.mipmap.ic_video_mute : R.mipmap.ic_video_volume_change), null, null, null);
                tvVideoGesture.setText(String.valueOf(vol));
                if (tvVideoGesture.getVisibility() != View.VISIBLE) {
                    tvVideoGesture.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMessage(int type, String message) {
                // Seek gesture: the controller is hidden so it does not overlap the overlay; type
                // 2 picks the forward icon and any other type the backward icon, with the message
                // as the text.
                mediaVideoCtrl.hide();
                tvVideoGesture.setCompoundDrawables(DrawableUtils.getScaledDrawable(TutorialActivity.this, 2 == type ? R.mipmap.ic_video_seekforward : R.mipmap.ic_video_seekbackward), null, null, null);
                tvVideoGesture.setText(message);
                if (tvVideoGesture.getVisibility() != View.VISIBLE) {
                    tvVideoGesture.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTap() {
                // A tap ends any gesture feedback by hiding the overlay.
                tvVideoGesture.setVisibility(View.GONE);
            }
        });
        videoViewDetail.setMediaPlayerListener(new NoOpPlayerListener() {

            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                Logger.debug(TAG, "onInfo: what = " + what);
                // The presenter's boolean is returned to the player as whether the info event was
                // handled.
                return mPresenter.onVideoInfo(what, extra);
            }

            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {
                Logger.debug(TAG, "onPrepared: ");
                mPresenter.onVideoPrepared();
            }

            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int what) {
                Logger.error(TAG, "IMediaPlayer.onError: code = " + what);
                // On a playback error the presenter is asked to move to another URL, and its
                // result tells the player whether the error was handled.
                return mPresenter.selectNextVideoUrl(what);
            }

            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                Logger.debug(TAG, "onCompletion: ");
                mPresenter.onVideoCompleted();
            }
        });
    }

    private void initBlur() {
        // The blur view renders a blurred copy of rlTutorialRoot over the window background, with
        // a radius of 15.
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        blurViewTutorial.setupWith(rlTutorialRoot).windowBackground(windowBackground)
                .blurAlgorithm(new eightbitlab.com.blurview.RenderScriptBlur(this)).blurRadius(15.0f);
    }

    private void initVideoControlView() {
        // Play and pause from the controller map to the playing and paused views;
        // showVideoPauseView also records the position used by the next checkAndPlay.
        mediaVideoCtrl.setOnStateListener(new MediaControllerView.PlayStateListener() {
            @Override
            public void onPaused() {
                Logger.debug(TAG, "VideoMediaController.OnStateListener.onPause: ");
                showVideoPauseView();
            }

            @Override
            public void onStarted() {
                Logger.debug(TAG, "VideoMediaController.OnStateListener.onStart: ");
                showVideoPlayingView();
            }
        });
        // Hiding and showing the controller also hides or shows the pause icon, shadow, start icon
        // and quality label.
        mediaVideoCtrl.setOnHiddenListener(new MediaControllerView.OnHiddenListener() {
            @Override
            public void onHidden() {
                showVideoControlViewHide();
            }
        });
        mediaVideoCtrl.setOnShownListener(new MediaControllerView.OnShownListener() {
            @Override
            public void onShown() {
                showVideoControlViewShow();
            }
        });
        mediaVideoCtrl.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user count: each change pauses playback and runs
                // showVideoPauseView, which stores the current position, and any next-tutorial
                // panel is removed.
                if (fromUser) {
                    // 用户状态播放更新要暂停显示,不关闭控制器
                    ivVideoPause.clearAnimation();
                    ivVideoPause.setVisibility(View.GONE);
                    pausePlay();
                    showVideoPauseView();
                    hideNextVideoView();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the controller hides and checkAndPlay resumes, seeking to the
                // position showVideoPauseView last stored.
                mediaVideoCtrl.hide();
                checkAndPlay(mPresenter.getPlayUrl());
            }
        });
    }

    private void initVideoClick() {
        tvQualitySelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showQualityPicker();
            }
        });
        btnVideoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles orientation from the mIsLandscape flag, not from the current
                // configuration.
                changeOrientation(!isLandscape());
            }
        });
        ivVideoStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrReplayVideo();
            }
        });
        ivVideoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing from the center icon stops its fade, keeps the controller visible,
                // records the paused position and sends the play rate through the presenter.
                ivVideoPause.clearAnimation();
                ivVideoPause.setVisibility(View.GONE);
                playShadow.setVisibility(View.GONE);
                mediaVideoCtrl.show();
                pausePlay();
                showVideoPauseView();
                mPresenter.reportPlayRate();
            }
        });
        tvTutorialReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay runs through the same network checks as the start icon.
                startOrReplayVideo();
            }
        });
    }

    private void initScroll() {
        // Course steps stack in one column, while products and similar tutorials use two-column
        // grids with the same spacing dimension.
        LinearLayoutManager courseLayout = new LinearLayoutManager(this);
        rcvTutorialCourse.setLayoutManager(courseLayout);

        GridLayoutManager productLayout = new GridLayoutManager(this, 2);
        rcvTutorialProduct.setLayoutManager(productLayout);
        rcvTutorialProduct.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.divide_tutorial_item), 2));

        GridLayoutManager recommendLayout = new GridLayoutManager(this, 2);
        rcvTutorialRecommend.setLayoutManager(recommendLayout);
        rcvTutorialRecommend.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.divide_tutorial_item), 2));

        tvTutorialProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product tab scrolls the list to the product section's current top, so the
                // result depends on the header having been laid out.
                rcvTutorial.scrollTo(0, (int) llTutorialProduct.getY());
            }
        });
    }

    private void initFollowAndLikeAndFavoriteAndComment() {
        // Each presenter is bound to its header or bottom-bar widget; the overrides add stats
        // tracking and keep the visible like count in step with local actions.
        mFollowPresenter = new FollowPresenter(followVideo) {
            @Override
            protected void onFollowChanged(long followId) {
                StatsTracker.getInstance().trackTutorialFollowAuthor(mPresenter.getTutorialId());
            }
        };
        mFollowPresenter.setPersonPageEnabled(true);

        mLikePresenter = new LikePresenter(likeViewTutorial) {
            @Override
            protected void onLikeCreated(long id, int type) {
                // The like count is changed on the widget without waiting for a refreshed
                // tutorial.
                likeViewTutorial.addLikeCount();
                StatsTracker.getInstance().trackClickTutorialLike(mPresenter.getTutorialId());
            }

            @Override
            protected void onLikeDeleted(long id, int type, int extra) {
                likeViewTutorial.removeLikeCount();
            }
        };

        mFavoritePresenter = new FavoritePresenter(favoriteVideo) {
            @Override
            protected void onFavoriteStateChanged(long id) {
                StatsTracker.getInstance().trackClickTutorialCollect(mPresenter.getTutorialId());            }
        };
        initCommentInput();
    }

    private void initCommentInput() {
        // Clearing first leaves the edit text empty with the comment hint before the comment view
        // is set up.
        clearCommentInput();
        commentViewTutorial.setup(rlTutorialRoot);
        commentViewTutorial.hideExtraSwitcher();
        commentViewTutorial.setOnStateChangedListener(new KeyboardStateListener() {
            @Override
            protected void onEmojiStateChanged(boolean isShown) {

            }

            @Override
            protected void onKeyboardShown() {
                // When the keyboard opens, the comment view is hidden, the praise bar shown again,
                // and the trimmed draft copied into the bottom-bar input.
                commentViewTutorial.setVisibility(View.GONE);
                rlVideoPraise.setVisibility(View.VISIBLE);
                tvTutorialCommentInput.setText(commentViewTutorial.getInput().trim());
            }
        });
        rlInterceptTutorial.setOnInterceptTouchEventListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent ev) {
                // In portrait, with the keyboard open, a touch starting anywhere in this layout is
                // intercepted by the layout, so it does not reach the views beneath.
                return ev.getAction() == MotionEvent.ACTION_DOWN && !isLandscape() && commentViewTutorial.isKeyboardShowing();
            }
        });
        commentViewTutorial.getSendButton().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Text is trimmed, and blank or whitespace-only input sends nothing.
                String comment = commentViewTutorial.getEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    mPresenter.publishComment(comment);
                }
            }
        });
        tvTutorialCommentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login; logged-in users get the full comment view in place
                // of the praise bar.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(TutorialActivity.this);
                } else {
                    commentViewTutorial.setVisibility(View.VISIBLE);
                    rlVideoPraise.setVisibility(View.GONE);
                    commentViewTutorial.isEmojiKeyboardShowing();
                }
            }
        });
    }

    @Override
    public void setPresenter(TutorialContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityPaused = true;
        if (videoViewDetail.canPause()) {
            pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityPaused = false;
        if (videoViewDetail.isPaused() && !videoViewDetail.isCompleted()) {
            checkAndPlay(mPresenter.getPlayUrl());
        }
    }

    @Override
    protected String getUmengPageName() {
        return "视频详情页";
    }

    @Override
    public void onBackPressed() {
        if (mVideoQualitySelectorCenter != null && mVideoQualitySelectorCenter.isShowing()) {
            mVideoQualitySelectorCenter.hide();
        } else if (isLandscape()) {
            changeOrientation(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoViewDetail) {
            videoViewDetail.stopPlayback();
        }
        mPresenter.onStop();
        mergeView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG, "onConfigurationChanged: ORIENTATION_LANDSCAPE " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            btnVideoSwitch.setImageResource(R.mipmap.btn_full_screen);
            ivVideoBack.setVisibility(View.VISIBLE);
            ivVideoMore.setVisibility(View.VISIBLE);
            rlVideoPraise.setVisibility(View.VISIBLE);
        } else {
            btnVideoSwitch.setImageResource(R.mipmap.btn_small_screen);
            ivVideoBack.setVisibility(View.INVISIBLE);
            ivVideoMore.setVisibility(View.INVISIBLE);
            rlVideoPraise.setVisibility(View.GONE);
        }
        int currentWidth;
        int currentHeight;
        if (isLandscape()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            currentWidth = mScreenHeight;
            currentHeight = mScreenWidth;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            currentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            currentHeight = mVideoViewHeightPortrait;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        setVideoWidthAndHeight(currentWidth, currentHeight);
    }

    @Override
    public void showTutorial(Tutorial tutorial) {
        // scroll header
        tvVideoTitle.setText(tutorial.getTitle());
        circleVideoIcon.loadAvatar(tutorial.user, mImageLoader);
        tvVideoNickname.setUser(tutorial.user);


        // scroll intro and course
        if (tutorial.user != null && !TextUtils.isEmpty(tutorial.user.biography)) {
            tvVideoIntro.setText(tutorial.user.biography);
            vVideoLine.setVisibility(View.VISIBLE);
            tvVideoIntro.setVisibility(View.VISIBLE);
        } else {
            vVideoLine.setVisibility(View.GONE);
            tvVideoIntro.setVisibility(View.GONE);
        }

        // Follow state is set only when the tutorial has a user; with no user the follow widget
        // keeps its previous state.
        if (tutorial.user != null) {
            mFollowPresenter.followUser(tutorial.user.followId, tutorial.userId);
        }

        mLikePresenter.likeTutorial(tutorial.likeId, tutorial.id);
        likeViewTutorial.setLikeCount(tutorial.likeCount);

        mFavoritePresenter.setTutorialTarget(tutorial.favoriteId, tutorial.id);
        // The course block is shown when the tutorial has details; inside it, the divider and
        // product tab appear only if products exist too, since the tab scrolls to the product
        // section.
        if (tutorial.hasDetail()) {
            llTutorialCourse.setVisibility(View.VISIBLE);
            if (tutorial.hasProduct()) {
                tvTutorialDivider.setVisibility(View.VISIBLE);
                tvTutorialProduct.setVisibility(View.VISIBLE);
            } else {
                tvTutorialDivider.setVisibility(View.GONE);
                tvTutorialProduct.setVisibility(View.GONE);
            }
            BaseRecyclerAdapter<DetailItemModel> courseAdapter = new BaseRecyclerAdapter<DetailItemModel>(DetailItemModel.transformToDetailItemModel(tutorial.details)) {
                @Override
                protected ItemViewDelegate createItemDelegate(Object o) {
                    return new ChannelIntroductionItem(mImageLoader);
                }
            };
            rcvTutorialCourse.setAdapter(courseAdapter);
        } else {
            llTutorialCourse.setVisibility(View.GONE);
        }

        if (tutorial.hasProduct()) {
            llTutorialProduct.setVisibility(View.VISIBLE);
            rcvTutorialProduct.setAdapter(new ItemProductAdapter(this, mImageLoader, tutorial.products));
        } else {
            llTutorialProduct.setVisibility(View.GONE);
        }

        showCommentCount(tutorial.commentCount);
    }

    private void showCommentCount(int count) {
        // A count of 0 or below shows the plain comment label; otherwise the formatted number is
        // placed in the count string.
        if (count > 0) {
            tvTutorialCommentCount.setText(getString(R.string.comment_count_tutorial, NumberUtils.formatCount(count)));
        } else {
            tvTutorialCommentCount.setText(getString(R.string.comment));
        }
    }

    @Override
    public void showVideo(Video video) {
        // 计算视频高度
        mVideoViewHeightPortrait = video.height * mScreenWidth / video.width;
        // In landscape only the stored portrait height changes; it is applied when
        // onConfigurationChanged returns to portrait.
        if (!isLandscape()) {
            setVideoWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, mVideoViewHeightPortrait);
        }
        isPlayingHighQuality = NetworkUtils.isWifiConnected(this);
        tvQualitySelected.setText(isPlayingHighQuality ? "高清" : "标清");
        String playUrl = video.getPlayUrl(!isPlayingHighQuality);
        mPresenter.setVideoUrl(playUrl);
        // Playback starts by itself on Wi-Fi with the auto-play setting on, or whenever the caller
        // asked for auto-play, even on mobile data.
        if ((isPlayingHighQuality && mSettingsAutoPlayInWifi) || mCanAutoPlay) {
            Logger.debug(TAG, "showVideo: ");
            mPresenter.prepareToPlay(-1L);
        } else {
            mImageLoader.display(video.getCoverUrl(), ivVideoCover);
            ivVideoCover.setVisibility(View.VISIBLE);
            showVideoIdeaView();
        }
    }

    private void setVideoWidthAndHeight(int width, int height) {
        // The header container and the player are sized together so the player fills the header.
        Dimens.setSize(rlVideoHeader, width, height);
        Dimens.setSize(videoViewDetail, width, height);
    }

    @Override
    public void showSimilarTutorial(List<Tutorial> tutorials) {
        // A null or empty list hides the whole recommendation section.
        if (tutorials != null && !tutorials.isEmpty()) {
            llTutorialRecommend.setVisibility(View.VISIBLE);
            rcvTutorialRecommend.setAdapter(new ItemTutorialRecommendAdapter(tutorials, mImageLoader));
        } else {
            llTutorialRecommend.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoading(String hintMsg) {
        showProgressDialog(hintMsg);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
        // In landscape the immersive, hide-navigation flags are set again after the progress
        // dialog closes.
        if (isLandscape()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
    }


    @Override
    public void setFooterViewState(int state) {
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(String toastText) {
        ToastUtils.showToast(toastText);
    }

    @Override
    public void showShareDialog(Tutorial tutorial, Channel channel) {
        // Share data is built from the tutorial and channel passed in, and built again when the
        // tutorial changes. Later calls for the same tutorial reuse it.
        if (mShareVideoParam == null || mShareTutorialId != tutorial.id) {
            mShareVideoParam = new CourseShare();
            mShareTutorialId = tutorial.id;
            setShareData(tutorial, channel);
        }
        if (mergeView == null) {
            mergeView = new MergeView(this);
        }
        // The image is loaded and saved only while the share text is still empty, so once a path
        // is stored later calls skip this step.
        if (TextUtils.isEmpty(mShareVideoParam.getShareText())) {
            mergeView.loadImage(tutorial.getFirstImgUrl(), mImageLoader, new MergeView.OnSaveListener() {
                @Override
                public void onSaved(String filePath) {
                    mShareVideoParam.setShareText(filePath);
                }
            });
        }
        new ShareDialog(this).showFeature(mShareVideoParam);
        StatsTracker.getInstance().trackClickTutorialDetailMore("" + tutorial.id);
    }

    private void setShareData(Tutorial tutorial, Channel channel) {
        mShareVideoParam.setTitle(tutorial.getTitle());
        mShareVideoParam.setChannelId(tutorial.getUseId());
        mShareVideoParam.setCoverImage(tutorial.getUser().getUserName());
        mShareVideoParam.setTutorialId(tutorial.getId());
        mShareVideoParam.setShareImage(tutorial.getFirstImgUrl());
        mShareVideoParam.setViewCount(tutorial.viewCount);
        mShareVideoParam.setTutorial(tutorial.isFree());
        // A channel passed in takes precedence over the tutorial's own channel.
        if (channel != null) {
            mShareVideoParam.setChannel(channel);
        } else {
            mShareVideoParam.setChannel(tutorial.getChannel());
        }
    }

    @Override
    public void showQualitySelected(final Video video) {
        // The controller is shown with its auto-hide cancelled while the picker is open, and
        // dismissing the picker hides it.
        mediaVideoCtrl.show();
        mediaVideoCtrl.cancelHide();
        mVideoQualitySelectorCenter.setHighQuality(isPlayingHighQuality)
                .setQualityListener(new VideoQualityPicker.QualityChangeListener() {
                    @Override
                    public void onQualityChanged(boolean isHighQuality) {
                        // Nothing happens when the picked quality equals the current one or the
                        // video is null.
                        if (isPlayingHighQuality != isHighQuality && video != null) {
                            showToast("精彩内容马上呈现");
                            changeQuality(isHighQuality, video);
                        }
                    }
                })
                .setDismissListener(new VideoQualityPicker.DismissListener() {
                    @Override
                    public void onDismiss() {
                        mediaVideoCtrl.hide();
                    }
                }).show();
    }

    @Override
    public boolean isActivityPause() {
        return mIsActivityPaused;
    }

    /**
     * 开始或者重新开始加载video
     */
    private void startOrReplayVideo() {
        mediaVideoCtrl.hide();
        hideNextVideoView();
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            if (NetworkUtils.isWifiConnected(mActivity)) {
                if (mIsIdle || videoViewDetail.isCompleted()) {
                    mPresenter.prepareToPlay(-1L);
                }
                if (videoViewDetail.isPaused()) {
                    checkAndPlay(mPresenter.getPlayUrl());
                }
            } else {
                showNetworkChangeDialog();
            }
        } else {
            showToast("网络已断开");
        }
    }

    @Override
    public void setVideoURL(String videoUrl) {
        // Once the activity is finishing, a new path is ignored.
        if (!isFinishing()) {
            videoViewDetail.setVideoPath(videoUrl);
        }
    }

    @Override
    public void seekTo(long mCurrentSeek) {
        // Runs unless the activity is both finishing and paused; only positive positions are
        // applied, so the -1 passed to prepareToPlay elsewhere never seeks.
        if (!isFinishing() || !mIsActivityPaused) {
            if (mCurrentSeek > 0) {
                videoViewDetail.seekTo(mCurrentSeek);
            }
        }
    }

    @Override
    public void startPlay() {
        // Starting playback also clears mIsShowNextTutorial, so the controller can show play and
        // pause icons again.
        if (!isFinishing() || !mIsActivityPaused) {
            videoViewDetail.start();
            mIsShowNextTutorial = false;
            Logger.debug(TAG, "startPlay: ");
        }
    }

    @Override
    public void pausePlay() {
        if (!isFinishing()) {
            videoViewDetail.pause();
            Logger.debug(TAG, "pausePlay: ");
        }
    }

    /**
     * 显示视频播放的初始界面
     */
    @Override
    public void showVideoIdeaView() {
        // Setting mIsIdle makes startOrReplayVideo and the network dialog prepare playback again
        // instead of only resuming.
        if (!isFinishing()) {
            mIsIdle = true;
            ivVideoStart.setVisibility(View.VISIBLE);
            pbVideoBuffer.setVisibility(View.GONE);
            Logger.debug(TAG, "showVideoIdeaView: ");
        }
    }

    /**
     * 显示视频播放的准备状态
     */
    @Override
    public void showVideoPreparedView() {
        // Shows the buffering spinner and hides the start icon and controller while the player
        // prepares.
        if (!isFinishing()) {
            mIsIdle = false;
            pbVideoBuffer.setVisibility(View.VISIBLE);
            ivVideoStart.setVisibility(View.GONE);
            mediaVideoCtrl.hide();
            Logger.debug(TAG, "showVideoPreparedView: ");
        }
    }

    @Override
    public void showVideoBufferingView() {
        if (!isFinishing()) {
            mIsIdle = false;
            pbVideoBuffer.setVisibility(View.VISIBLE);
            ivVideoStart.setVisibility(View.GONE);
            mediaVideoCtrl.hide();
            Logger.debug(TAG, "showVideoBufferingView: ");
        }
    }

    /**
     * Besides showing the start icon, this records the player's current position in
     * mPausedPosition for the next checkAndPlay.
     */
    public void showVideoPauseView() {
        if (!isFinishing()) {
            mIsIdle = false;
            ivVideoStart.setVisibility(View.VISIBLE);
            pbVideoBuffer.setVisibility(View.GONE);
            mPausedPosition = videoViewDetail.getCurrentPosition();
            Logger.debug(TAG, "rememberPausedPosition: " + mPausedPosition);
        }
    }

    @Override
    public void showVideoPlayingView() {
        if (!isFinishing()) {
            mIsIdle = false;
            pbVideoBuffer.setVisibility(View.GONE);
            // The cover image is hidden for good once playback is visible, and the screen is kept
            // on while the player view is shown.
            ivVideoCover.setVisibility(View.GONE);
            ivVideoStart.setVisibility(View.GONE);
            videoViewDetail.setKeepScreenOn(true);
            Logger.debug(TAG, "showVideoPlayingView: ");
        }
    }

    @Override
    public void showVideoCompletedView(final long tutorialId, String tutorialName) {
        // A positive tutorialId shows the next-tutorial panel, and tapping it asks the presenter
        // to play that id. Zero or below shows the start icon for a replay, with the quality label
        // only in landscape. Either way the controller stays visible with auto-hide cancelled.
        if (!isFinishing()) {
            Logger.debug(TAG, "showVideoCompletedView: ");
            mIsIdle = false;
            if (tutorialId > 0) {
                mIsShowNextTutorial = true;
                rlNextVideo.setVisibility(View.VISIBLE);
                tvNextVideoName.setText(tutorialName);
                rlNextVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlNextVideo.setVisibility(View.GONE);
                        mPresenter.playNextTutorial(tutorialId);
                    }
                });
                mediaVideoCtrl.show();
                mediaVideoCtrl.cancelHide();
            } else {
                mIsShowNextTutorial = false;
                ivVideoStart.setVisibility(View.VISIBLE);
                ivVideoPause.setVisibility(View.GONE);
                mediaVideoCtrl.show();
                mediaVideoCtrl.cancelHide();
                tvQualitySelected.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void hideNextVideoView() {
        rlNextVideo.setVisibility(View.GONE);
    }

    @Override
    public void showCannotPlayDialog(String errorCodeText) {
        // The error code text is appended to the fixed message so it appears in the dialog.
        mMyDialogHelper.showAlertDialog("视频播放",
                "抱歉，网络出现异常，请稍候再试。" + errorCodeText, "确定", null);
    }

    @Override
    public void clearCommentInput() {
        commentViewTutorial.getEditText().setText("");
        commentViewTutorial.getEditText().setHint("评论...");
        tvTutorialCommentInput.setText("");
    }

    @Override
    public void showPublishCommentSuccess(Comment comment, int commentCount) {
        // The new comment goes to the top of the list at index 0, and the count shown is the one
        // the presenter passes in, not the adapter's size.
        commentViewTutorial.isKeyboardShowing();
        mAdapter.insertItem(comment, 0);
        showCommentCount(commentCount);
    }

    @Override
    public void showDeleteCommentSuccess(int pos, int commentCount) {
        mAdapter.removeItem(pos);
        showCommentCount(commentCount);
    }

    @Override
    public void showPersonPageActivity(long userId) {
        PersonPageActivity.start(this, userId);
    }

    /**
     * check 视频是否需要重新设置 url 并播放
     *
     * @return url 为空时返回 false
     */
    private boolean checkAndPlay(QiniuUrl data) {
        if (data == null) {
            return false;
        }
        if (videoViewDetail.isReady()) {
            Logger.debug(TAG, "checkAndPlay: In Playing state.");
            showVideoPlayingView();
            startPlay();
            if (mPausedPosition > 0) {
                videoViewDetail.seekTo(mPausedPosition);
                resetPausedPosition();
            }
        } else {
            Logger.debug(TAG, "checkAndPlay: Surface Destroyed, reset video url." + mPausedPosition);
            showVideoPreparedView();
            videoViewDetail.setVideoPath(data.url);
            if (mPausedPosition > 0) {
                videoViewDetail.seekTo(mPausedPosition);
                resetPausedPosition();
            }
        }
        return true;
    }

    public void resetPausedPosition() {
        this.mPausedPosition = 0;
    }

    /**
     * Reflects the last orientation requested through changeOrientation, not the device's current
     * configuration.
     */
    private boolean isLandscape() {
        return mIsLandscape;
    }

    private void showVideoControlViewHide() {
        // Hiding the controller also closes the quality picker and stops any fade still running on
        // the pause icon and shadow.
        if (null != mVideoQualitySelectorCenter) {
            mVideoQualitySelectorCenter.hide();
        }
        ivVideoPause.clearAnimation();
        playShadow.clearAnimation();
        ivVideoPause.setVisibility(View.GONE);
        playShadow.setVisibility(View.GONE);
        // 加载中 隐藏 播放图标
        if (!videoViewDetail.isReady()) {
            ivVideoStart.clearAnimation();
            ivVideoStart.setVisibility(View.GONE);
        }
        if (isLandscape()) {
            tvQualitySelected.clearAnimation();
            tvQualitySelected.setVisibility(View.INVISIBLE);
        }
    }

    private void showVideoControlViewShow() {
        // Icons are left alone while the next-tutorial panel is up. Otherwise a stopped player
        // gets the start icon, and a playing one gets the landscape quality label plus a 3000 ms
        // fade of the pause icon and shadow, after which mAnimationListener hides them.
        if (!mIsShowNextTutorial) {
            if (!videoViewDetail.isPlaying()) {
                // 暂停 或者 等待中  显示 播放图标
                ivVideoStart.setVisibility(View.VISIBLE);
            } else {
                if (isLandscape()) {
                    tvQualitySelected.setVisibility(View.VISIBLE);
                }
                // 播放中 显示 暂停图标
                if (videoViewDetail.isPlaying()) {
                    KeyboardUtils.toggleFade(ivVideoPause, 3000L, mAnimationListener);
                    KeyboardUtils.toggleFade(playShadow, 3000L, mAnimationListener);
                }
            }
        }
    }

    private void changeOrientation(boolean landscape) {
        // The flag is set before requesting the orientation, so onConfigurationChanged and
        // isLandscape see the new value when the change arrives.
        this.mIsLandscape = landscape;
        setRequestedOrientation(landscape ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The quality label shows only in landscape while the player is playing.
        tvQualitySelected.setVisibility(landscape && videoViewDetail.isPlaying() ? View.VISIBLE : View.GONE);
        if (isLandscape()) {
            StatsTracker.getInstance().trackTutorialFullScreen(mPresenter.getTutorialId() + "");
        }
    }


    private void changeQuality(boolean isHighQuality, Video video) {
        // The new URL is chosen from the negated quality flag, and preparation resumes at the
        // current playback position, not from the start.
        isPlayingHighQuality = isHighQuality;
        mPresenter.setVideoUrl(video.getPlayUrl(!isPlayingHighQuality));
        // Passes the current playback position, where the other prepareToPlay calls pass -1L.
        mPresenter.prepareToPlay(videoViewDetail.getCurrentPosition());
        tvQualitySelected.setText(isPlayingHighQuality ? "高清" : "标清");
    }

    private void showNetworkChangeDialog() {
        // Continue resumes a paused player or prepares an idle one, and both can happen in one
        // tap; the pause button has no listener, so it only closes the dialog.
        mMyDialogHelper.showAlertDialog(mActivity.getString(R.string.video_play_network),
                "继续播放", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoViewDetail.isPaused()) {
                            checkAndPlay(mPresenter.getPlayUrl());
                        }
                        if (mIsIdle) {
                            mPresenter.prepareToPlay(-1L);
                        }
                    }
                }, "暂停", null);
    }

    @Override
    public void refresh() {
        mPresenter.refreshTutorial();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMoreComments();
    }

    public void showCommentDialog(final Comment comment, final int position) {
        // Nothing is shown for a null comment or a comment without a user. The author sees copy
        // and delete, which asks for confirmation first; anyone else sees reply, copy and report,
        // which opens the report page in a web view.
        if (comment != null && comment.getUser() != null) {

            // Ownership compares the comment's user id with the logged-in account's id.
            final boolean isCurrentUser = (comment.getUserId() == AccountManager.getInstance().getUserId());

            ActionSheetDialog dialog = new ActionSheetDialog(this);
            if (!isCurrentUser) {
                dialog.addCancelItem(getString(R.string.comment_reply), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.setReplyComment(comment);
                        commentViewTutorial.setVisibility(View.VISIBLE);
                        clearCommentInput();
                        rlVideoPraise.setVisibility(View.GONE);
                        commentViewTutorial.getEditText().setHint(getString(R.string.comment_reply_to_user, comment.getUserName()));
                        // The 200 ms delay lets the comment view become visible before the
                        // emoji-keyboard call runs.
                        commentViewTutorial.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commentViewTutorial.isEmojiKeyboardShowing();
                            }
                        }, 200);
                    }
                });
            }
            dialog.addCancelItem(getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.copyToClipboard(TutorialActivity.this, comment.getComment());
                    showToast(getString(R.string.comment_copy_success));
                }
            });
            if (isCurrentUser) {
                dialog.addDefaultItem(getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMyDialogHelper.showAlertDialog(getString(R.string.tips_comment_delete), getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.deleteComment(position, comment.getId());                            }
                        }, getString(R.string.cancel), null);
                    }
                });
            } else {
                dialog.addDefaultItem(getString(R.string.comment_report), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = H5PackageManager.getInstance().getReportUrl(comment.id, "comment");

                        WebActivity.start(TutorialActivity.this, url);
                    }
                });

            }
            dialog.addCancelItem(getString(R.string.cancel), null).showSheet();

        }
    }

    /**
     * Both row actions require login. A tap opens the comment dialog with the row's index, where
     * indexOf returns -1 if the comment is no longer in the adapter data, and a reply sets up the
     * input exactly as the dialog's reply item does.
     */
    private CommentItem.CommentItemListener mOnCommentItemReplyListener = new CommentItem.CommentItemListener() {
        @Override
        public void onCommentClick(Comment comment) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.start(TutorialActivity.this);
            } else {
                showCommentDialog(comment, mAdapter.getData().indexOf(comment));
            }
        }

        @Override
        public void onReplyClick(Comment comment) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.start(TutorialActivity.this);
            } else {
                mPresenter.setReplyComment(comment);
                commentViewTutorial.setVisibility(View.VISIBLE);
                clearCommentInput();
                rlVideoPraise.setVisibility(View.GONE);
                commentViewTutorial.getEditText().setHint(getString(R.string.comment_reply_to_user, comment.getUserName()));
                commentViewTutorial.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentViewTutorial.isEmojiKeyboardShowing();
                    }
                }, 200);
            }
        }
    };

    /**
     * Runs when the fade started in showVideoControlViewShow ends; it hides the pause icon, shadow
     * and quality label unless the activity is finishing.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isFinishing()) {
                ivVideoPause.setVisibility(View.GONE);
                playShadow.setVisibility(View.GONE);
                tvQualitySelected.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
