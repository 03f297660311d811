/*
 * Drives the tutorial video area of the detail activity: it sizes the player from the video's
 * aspect ratio, picks a quality from the network type, and starts playback at once or leaves the
 * player idle. Playback state lives in a PlayerController; this class mostly passes lifecycle,
 * share, menu and button events to its current state object. It also sets up the URL selector
 * fallback, the traffic monitor and the orientation switch. The constructor binds views and reads
 * screen metrics. onCreate wires the listeners. onVideoInfoUpdated has to run before anything
 * reads video or playUrl.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.flexvideoview.FlexVideoView;
import com.evvarel.meiyaplay.MediaControllerView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.settings.SettingsPreference;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.Video;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;
import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrl;
import com.evvarel.meiya.ui.tutorial.detail.video.stats.TrafficStatsMonitor;
import com.evvarel.meiya.ui.tutorial.detail.video.stats.VideoStatsRecorder;
import com.evvarel.meiya.utils.DensityUtils;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.DialogHelper;

import me.fanxu123.foregrounds.ForegroundImageView;

/**
 * 视频播放界面
 */
public class VideoViewPresenter extends BasePresenter {

  private static final String TAG = "VideoViewPresenter";

  /**
   * Filled by ButterKnife.inject in the constructor; every one of these ids must exist in the
   * activity layout.
   */
  @InjectView(R.id.rlVideo) RelativeLayout rlVideo;
  @InjectView(R.id.vvVideoView) FlexVideoView vvVideoView;
  @InjectView(R.id.ivVideoCover) ForegroundImageView ivVideoCover;
  @InjectView(R.id.btnVideoStart) ImageView btnVideoStart;
  @InjectView(R.id.btnVideoPause) ImageView ivVideoPause;
  @InjectView(R.id.btnVideoSwitch) ImageButton btnVideoSwitch;
  @InjectView(R.id.mcMediaController) MediaControllerView mcMediaController;
  @InjectView(R.id.pbVideo) ProgressBar pbVideo;
  @InjectView(R.id.tvTrafficStats) TextView tvTrafficStats;
  @InjectView(R.id.rlContent) SoftKeyboardListenedRelativeLayout rlContent;
  @InjectView(R.id.tvQualitySelected) TextView tvQualitySelected;
  @InjectView(R.id.llVideoGestureShowView) LinearLayout llVideoGestureShowView;
  @InjectView(R.id.ivVideoGestureView) ImageView ivVideoGestureView;
  @InjectView(R.id.tvVideoGestureText) TextView tvVideoGestureText;
  @InjectView(R.id.lib_btnVideoPause) ImageButton btnVideoPause;
  @InjectView(R.id.gvRecommendInVideoView) GridView gvRecommendInVideoView;
  @InjectView(R.id.playShadow) View playShadow;//播放过程中暂停按钮阴影

  /**
   * Rebuilt by each prepareToPlay from playUrl, and still null before the first playback request.
   */
  VideoUrlSelector urlSelector;
  VideoQualitySelectorCenter qualitySelector;
  TutorialDetailActivity activity;
  DialogHelper dialogHelper;

  SettingsPreference settings;
  Video video;
  Animation.AnimationListener animationListener = new VideoAnimationListener(this);
  int screenWidth;
  int screenHeight;
  int portraitHeight;
  Handler handler = new Handler();
  /**
   * The URL currently in use; checkAndPlay does nothing while it is null.
   */
  QiniuUrl currentUrl;
  String playUrl;

  // traffic stats
  TrafficStatsMonitor trafficMonitor;
  private long tutorialId;
  private VideoEventListener eventListener = new VideoEventListener(this);//事件监听器

  /**
   * Tracks the host's onResume/onPause and is read back through isPaused.
   */
  private boolean paused = false;
  boolean highQuality = false;
  /**
   * Milliseconds saved by rememberPausedPosition; zero means there is nothing to seek back to.
   */
  long pausedPosition = 0;

  VideoStatsRecorder statsRecorder = new VideoStatsRecorder();
  PlayerController playerController;

  public VideoViewPresenter(TutorialDetailActivity activity) {
    // Views must be bound first, because the rest of the presenter reads these fields.
    ButterKnife.inject(this, activity);
    this.activity = activity;
    this.dialogHelper = new DialogHelper(this.activity);
    this.settings = new SettingsPreference(this.activity);
    this.playerController = new PlayerController(this);

    // Metrics come from whatever orientation the display has now; screenWidth is used later both
    // for the portrait height and as the landscape height.
    WindowManager wm = activity.getWindowManager();
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    // The layout's fixed height is used until onVideoInfoUpdated replaces it with a value from the
    // video's size.
    portraitHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.tutorial_video_view_height_portrait);

    playerController.init();// 初始化播放器
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Logger2.debug(TAG, "onCreate: ");
    // The media controller is attached before the gesture and controller listeners, which act on
    // it.
    vvVideoView.setMediaPlayerListener(new VideoMediaPlayerListener(this));
    vvVideoView.setMediaController(mcMediaController);
    vvVideoView.requestFocus();
    vvVideoView.setVideoGestureListener(activity, new VideoGestureHandler(this));
    ivVideoPause.setOnClickListener(new PauseButtonClickListener(this));
    setupStateListener();
    setupHiddenListener();
    setupShownListener();
    qualitySelector = new VideoQualitySelectorCenter(activity);
    setupSeekBar();
  }

  /**
   * 隐藏暂停按钮和阴影，未在播放时一并隐藏开始按钮
   */
  final void hideControls() {
    ivVideoPause.clearAnimation();
    playShadow.clearAnimation();
    playShadow.setVisibility(View.GONE);
    ivVideoPause.setVisibility(View.GONE);
    // The start button is only hidden while nothing plays; while a video plays it stays as it is.
    if (!vvVideoView.isPlaying()) {
      btnVideoStart.clearAnimation();
      btnVideoStart.setVisibility(View.GONE);
    }
  }

  private void setupHiddenListener() {
    mcMediaController.setOnHiddenListener(new ControllerHiddenListener(this));
  }

  private void setupShownListener() {
    mcMediaController.setOnShownListener(new ControllerShownListener(this));
  }

  /**
   * A buffering timeout is handled the same way as a playback error: the current URL is dropped in
   * favour of the next candidate.
   */
  public final void onBufferingTimeout() {
    selectNextVideoUrl("#buffering_timeout");
  }

  /**
   * 视频播放出错时选择下一个播放地址
   */
  final boolean selectNextVideoUrl(String causeDesc) {
    Logger2.warn(TAG, "selectNextVideoUrl: " + causeDesc);
    // No selector exists before the first playback request, so the failure path is posted to the
    // handler and false is returned.
    if (urlSelector == null) {
      handler.post(new SelectUrlFailedRunnable(this, causeDesc));
    } else {
      // The failing URL is marked first so the next selectUrl does not return it again.
      urlSelector.markFailed(currentUrl);
      // selectUrl yields a bolts Task; its continuation runs on the UI thread because it touches
      // views.
      urlSelector.selectUrl().continueWith(new NextUrlContinuation(this, causeDesc), bolts.Task.UI_THREAD_EXECUTOR);
      return true;
    }
    return false;
  }

  /**
   * 播放视频并在Logcat中显示当前正在播放的视频链接
   * 实际是调用VideoView#setVideoPath(url)方法实现播放
   */
  final void playVideoUrl(String url) {
    // Debug builds show each URL as a toast as well as in the log.
    if (AppConfig.getInstance().isDebug()) {
      ToastUtils.show(url);
    }
    vvVideoView.setVideoPath(url);
    Logger2.debug(TAG, "toturial_detail_play_video_url : " + url);
  }

  /**
   * 仅在WiFi网络且设置允许时自动播放
   */
  private boolean shouldAutoPlay() {
    return NetworkUtils.isWifi(activity) && settings.isAutoPlayEnabled();
  }

  private void setupStateListener() {
    mcMediaController.setOnStateListener(new ControllerStateListener(this));
  }

  private void prepareToPlay(final long position) {
    Logger2.debug(TAG, "prepareToPlay: ");
    // The player enters the preparing state before the asynchronous URL lookup, so the UI shows
    // preparing while the lookup runs.
    playerController.enterPreparingState();
    urlSelector = new VideoUrlSelector(playUrl);
    // The position goes to the continuation, which runs on the UI thread once a URL has been
    // chosen.
    urlSelector.selectUrl().continueWith(new PrepareUrlContinuation(this, position), bolts.Task.UI_THREAD_EXECUTOR);
  }

  /**
   * Passes -1 instead of a real position to prepareToPlay.
   */
  public final void startPlayback() {

    //播放视频
    prepareToPlay(-1);
  }

  final void changeQuality(boolean highQualityStatus) {
    highQuality = highQualityStatus;
    // getPlayUrl receives the inverse of highQuality, the same way onVideoInfoUpdated calls it.
    playUrl = video.getPlayUrl(!highQuality);
    // The current position is passed on so playback of the new stream starts from the point that
    // was playing.
    prepareToPlay(vvVideoView.getCurrentPosition());
    if (highQuality) {
      tvQualitySelected.setText("高清");
    } else {
      tvQualitySelected.setText("标清");
    }
    Logger2.debug("VideoLog", "changeQuality : " + playUrl);
  }

  private void startTrafficMonitor() {
    Logger2.debug(TAG, "startTrafficStateMonitor: ");
    // Traffic stats monitor
    if (trafficMonitor == null) {
      // Created lazily; disposeTrafficMonitor nulls it, so each resume builds a fresh monitor.
      trafficMonitor = new TrafficStatsMonitor(activity);
      trafficMonitor.setListener(new TrafficStatsListener(this));
    }
    trafficMonitor.start();
  }

  public final TextView getTrafficStatsView() {
    return tvTrafficStats;
  }

  private void disposeTrafficMonitor() {
    Logger2.debug(TAG, "disposeTrafficStatMonitor: ");
    if (trafficMonitor != null) {
      trafficMonitor.stop();
      trafficMonitor = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger2.debug(TAG, "onResume: ");
    // Cleared before the state callback so the state object already sees the presenter as resumed.
    paused = false;
    playerController.getState().onResume();
    startTrafficMonitor();
    // Registration here pairs with unregister in onPause; events reach eventListener only while
    // the screen is resumed.
    EventBus2.getInstance().register(eventListener);
  }

  public final boolean isPaused() {
    return paused;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Set before the state's onPause so the state can read isPaused as true.
    paused = true;
    Logger2.debug(TAG, "onPause: ");
    playerController.getState().onPause();
    disposeTrafficMonitor();
    EventBus2.getInstance().unregister(eventListener);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Logger2.debug(TAG, "onConfigurationChanged: " + "ORIENTATION_LANDSCAPE " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
    // Any orientation other than portrait, including undefined, takes the landscape branch and
    // hides the comments and title bar.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      btnVideoSwitch.setImageResource(R.drawable.btn_full_screen);
      activity.showCommentView();
      activity.showTitleBar();
    } else {
      btnVideoSwitch.setImageResource(R.drawable.btn_small_screen);
      activity.hideCommentView();
      activity.hideTitleBar();
    }

    int heightPixels;
    int widthPixels;
    // This uses the presenter's own flag rather than the new orientation; the two agree only when
    // setFullScreen led to the change.
    if (isFullScreen()) {
      // Full screen swaps the axes: the width comes from the screen height and the height from the
      // screenWidth read in the constructor. With portrait metrics of 1080 by 1920 the video area
      // becomes about 1920 by 1080.
      widthPixels = DensityUtils.getScreenHeight();
      heightPixels = screenWidth;
    } else {
      widthPixels = ViewGroup.LayoutParams.MATCH_PARENT;
      heightPixels = portraitHeight;
    }

    // The container and the video view get the same size so the video fills the area.
    ScreenUtils.setSize(rlVideo, widthPixels, heightPixels);
    ScreenUtils.setSize(vvVideoView, widthPixels, heightPixels);
  }

  public final boolean isFullScreen() {
    return isFullScreen;
  }

  public final void onVideoInfoUpdated(Tutorial tutorial) {
    Logger2.debug(TAG, "updateVideoInfo: ");
    // The list tutorial.videos must not be empty, since only its first entry is used.
    tutorialId = tutorial.id;
    video = tutorial.videos.get(0);
    // Scales the video to the screen width, so video.width must not be zero. A 1280x720 video on a
    // 1080-pixel-wide screen gives 720*1080/1280 = 607 after integer division.
    portraitHeight = (video.height * screenWidth) / video.width;
    Logger2.debug(TAG, "updateVideoInfo: mVideoViewHeightPortrait -> " + portraitHeight);
    updateLayoutHeight();
    showCoverMask();

    // Select high quality if wifi.
    highQuality = isWifiConnected();
    // Wi-Fi picks the high-quality label and URL; any other network picks standard quality.
    if (highQuality) {
      tvQualitySelected.setText("高清");
    } else {
      tvQualitySelected.setText("标清");
    }
    final String url = video.getPlayUrl(!highQuality);
    initVideoUrl(url);
    Logger2.debug("VideoLog", "updateVideoInfo : " + url);
  }

  private void initVideoUrl(final String url) {
    Logger2.debug(TAG, "initVideoUrl: " + url);
    playUrl = url;
    // Auto-play happens only on Wi-Fi with the setting on; otherwise the controller is left idle
    // until the start button is pressed.
    if (shouldAutoPlay()) {
      startPlayback();
    } else {
      playerController.enterIdleState();
    }
  }

  final void showCantPlayDialog(String causeDesc) {
    Logger2.warn(TAG, "showCantPlayDialog: " + causeDesc);
    // causeDesc is added to the end of the user-visible message.
    dialogHelper.showAlert("视频播放", "抱歉，网络出现异常，请稍候再试。" + causeDesc, "确定", null);
  }

  /**
   * Update layout height of the video area in portrait mode. Height dimension is CALCULATED.
   */
  private void updateLayoutHeight() {
    // 视频播放预览的初始设置，全屏状态不做该设置
    if (!isFullScreen()) {
      // Skipped in full screen, where onConfigurationChanged owns the size; requestLayout applies
      // the new height right away.
      ScreenUtils.setHeight(rlVideo, portraitHeight);
      rlVideo.requestLayout();
    }
  }

  private void showCoverMask() {
    ivVideoCover.setForegroundResource(R.color.translucent_80);
  }

  private boolean isWifiConnected() {
    return NetworkUtils.isWifi(activity);
  }

  private boolean isFullScreen = false;

  @OnClick(R.id.btnVideoSwitch)
  void onVideoSwitchClicked() {
    // Flips the flag, then reads it back, so the stats event fires only when entering full screen.
    setFullScreen(!isFullScreen());
    if (isFullScreen()) {
      StatsTracker.getInstance().onVideoFullScreen("" + tutorialId);
    }
  }

  @OnClick(R.id.tvQualitySelected)
  void onQualitySelectedClicked() {
    // The controller is kept on screen while the quality picker is open.
    mcMediaController.keepShowing();
    qualitySelector.setHighQuality(highQuality)
      .setOnQualityChangeListener(new QualityChangeListener(this))
      .setOnDismissListener(new QualitySelectorDismissListener(this))
      .show();
  }

  private void setFullScreen(boolean isFull) {
    this.isFullScreen = isFull;
    // Only the orientation is requested here; resizing the video area happens in
    // onConfigurationChanged.
    activity.setRequestedOrientation(isFull ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    // The keyboard listener of the content layout runs only outside full screen.
    rlContent.setEnableListener(!isFull);
    // The quality label shows only in full screen while a video is playing; the check runs once,
    // at the moment of the switch.
    tvQualitySelected.setVisibility((isFull && vvVideoView.isPlaying()) ? View.VISIBLE : View.GONE);
  }

  private ConnectivityManager connectivityManager;
  private NetworkInfo networkInfo;

  @OnClick(R.id.btnVideoStart)
  void onVideoStartClicked() {
    // The active network is read on each tap; no active network, or one that is unavailable, only
    // shows a toast.
    connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isAvailable()) {
      // Mobile data asks for confirmation first; Wi-Fi starts at once; any other connection type
      // does nothing.
      switch (networkInfo.getType()) {
        case ConnectivityManager.TYPE_MOBILE:
          showPauseDialog();
          break;
        case ConnectivityManager.TYPE_WIFI:
          playerController.getState().onStartClicked();
          break;
      }

    } else {
      ToastUtils.show("网络已断开");
    }
  }

  private void showPauseDialog() {
    // The dialog is built on first use and reused after that; its continue button goes to
    // ContinuePlayClickListener.
    if (pauseDialog == null) {
      pauseDialog = new DialogHelper(activity).createDialog(
        activity.getString(R.string.video_play_network),
        "暂停", null,
        "继续播放", new ContinuePlayClickListener(this));
    }
    // Shown through VdsAgent rather than pauseDialog.show().
    VdsAgent.showDialog(pauseDialog);
  }

  private Dialog pauseDialog;

  public final void onSharePopup() {
    Logger2.debug(TAG, "onShareDialogPopup: ");
    playerController.getState().onShareDialogPopup();
  }

  public final void onShareDismiss() {
    Logger2.debug(TAG, "onShareDialogDismiss: ");
    playerController.getState().onShareDialogDismiss();
  }

  public final void onMenuShow() {
    playerController.getState().onMenuShow();
  }

  public final void onMenuHide() {
    playerController.getState().onMenuHide();
  }

  public final void onEditModeEnter() {
    playerController.getState().onEditModeEnter();
  }

  public final void onShareState(boolean isOpenComment) {
    playerController.getState().onShareState(isOpenComment);
  }

  @Override
  public boolean onBackPressed() {
    // The quality picker is closed before full screen is left, so one back press undoes one layer;
    // returning true consumes the press.
    if (qualitySelector != null && qualitySelector.isShowing()) {
      qualitySelector.dismiss();
      return true;
    }

    if (isFullScreen()) {
      setFullScreen(false);
      return true;
    }

    // False lets the activity handle the back press itself.
    return false;
  }

  public final FlexVideoView getVideoView() {
    return vvVideoView;
  }

  public final ImageView getStartButton() {
    return btnVideoStart;
  }

  public final ImageButton getPauseButton() {
    return btnVideoPause;
  }

  public final MediaControllerView getMediaController() {
    return mcMediaController;
  }

  public final ProgressBar getProgressBar() {
    return pbVideo;
  }

  public final ImageView getCoverView() {
    return ivVideoCover;
  }

  public final View getRecommendView() {
    return gvRecommendInVideoView;
  }

  public final void rememberPausedPosition() {
    // The value is used by the next checkAndPlay that finds it above zero.
    pausedPosition = vvVideoView.getCurrentPosition();
    Logger2.debug(TAG, "rememberPausedPosition: " + pausedPosition);
  }

  private void clearPausedPosition() {
    pausedPosition = 0;
  }

  public final boolean checkAndPlay() {
    // Without a chosen URL there is nothing to resume, and false tells the caller that nothing was
    // started.
    if (currentUrl == null) {
      return false;
    }

    // A player still in a playback state is restarted in place and then seeks to any saved
    // position.
    if (vvVideoView.isInPlaybackState()) {
      Logger2.debug(TAG, "checkAndPlay: In Playing state.");
      playerController.enterPlayingState();
      vvVideoView.start();
      if (pausedPosition > 0) {
        vvVideoView.seekTo(pausedPosition);
        clearPausedPosition();
      }
    } else if (currentUrl != null) {
      Logger2.debug(TAG, "checkAndPlay: Surface Destroyed, reset video url." + pausedPosition);
      playerController.enterPreparingState();
      playVideoUrl(currentUrl.url);
      // The seek is requested right after setVideoPath; the saved position is cleared so it is
      // applied only once.
      if (pausedPosition > 0) {
        vvVideoView.seekTo(pausedPosition);
        clearPausedPosition();
      }
    }
    return true;
  }

  public final void keepScreenOn() {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public final void allowScreenOff() {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public final VideoStatsRecorder getStatsRecorder() {
    return statsRecorder;
  }

  /** The screen covers the video (the share sheet opens): a playing video pauses. */
  public final void pauseVideo() {
    playerController.autoPause();
  }

  /** The screen is clear again: a video the screen paused plays on. */
  public final void resumeVideo() {
    playerController.autoResume();
  }

  /**
   * The screen is no longer visible: the player is let go; the position is kept, so the video
   * plays on from there when the screen comes back.
   */
  public final void stopVideo() {
    // After the auto-pause the player is released; checkAndPlay can later load currentUrl again.
    playerController.autoPause();
    vvVideoView.stopPlayback();
  }

  /** The network turned to mobile data: the video pauses until the user decides. */
  public final void pauseForNetworkChange() {
    playerController.autoPause();
  }

  /** The mobile-data warning closed: play on, or stay paused as the user's own choice. */
  public final void onNetworkDialogDismissed(boolean play) {
    if (play) {
      playerController.autoResume();
    } else {
      // Clears the controller's autoPaused flag so the pause is no longer counted as automatic.
      playerController.autoPaused = false;
    }
  }

  public final boolean isLandscape() {
    return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void setupSeekBar() {
    mcMediaController.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes from the user pause playback, and the pause repeats on every progress step
        // during a drag.
        if (fromUser) {//当拖动进度条时，暂停播放
          ivVideoPause.clearAnimation();
          ivVideoPause.setVisibility(View.GONE);
          vvVideoView.pause();
          playerController.enterPausedState();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      //当拖动完毕松开手指时，开始播放
      @Override
      @Instrumented
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the touch to the GrowingIO agent before the presenter's own handling.
        VdsAgent.onStopTrackingTouch(this, seekBar);
        // Resumes through checkAndPlay; the seek bar's new position reaches the player through the
        // media controller, not through pausedPosition.
        checkAndPlay();
        mcMediaController.hide();
      }
    });
  }

  public final void recordStats() {
    // Does nothing before onVideoInfoUpdated has set video.
    if (video != null) {
      // A duration already recorded is kept; only zero is replaced by the video's own duration.
      if (statsRecorder.duration == 0) {
        statsRecorder.duration = video.duration;
      }
      statsRecorder.report("" + video.id, StatsTracker.getInstance());
    }
  }
}
