/*
 * Drives an inline tutorial video player. It binds the layout's views, sizes the player for
 * portrait and landscape, picks a URL through VideoUrlSelector, and passes player,
 * media-controller and lifecycle events to whichever state VideoPlayerStateController holds.
 * Set-up runs in a fixed order: the constructor injects views and builds the helpers, onCreate
 * wires the player listeners, and then updateVideoInfo supplies the video. At that point playback
 * either starts preparing at once or waits in the paused-with-data state. On a playback error the
 * failing URL is dropped and the next candidate is tried until none remain.
 */
package cn.talrolor.meiya.tutorial.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.TzVideoView;
import android.media.VideoMediaController;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.ui.SimplePresenter;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.Video;
import cn.talrolor.meiya.debug.DebugManager;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.settings.SettingsPreference;
import cn.talrolor.meiya.tutorial.video.dns.QiniuUrl;
import cn.talrolor.meiya.tutorial.video.stats.OnTrafficUpdateListener;
import cn.talrolor.meiya.tutorial.video.stats.TrafficStatMonitor;

import com.evvarel.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;

public class VideoViewPresenter extends SimplePresenter {

    public static final Logger logger = APP.loggerFactory.getLogger("VideoViewPresenter");

    /**
     * The fields from vvVideoView to tvTrafficStats are filled by VideoViewPresenter$$ViewInjector
     * and are null until ButterKnife.inject runs.
     */
    TzVideoView vvVideoView;

    ImageView ivVideoCover;

    ImageView btnVideoStart;

    ImageButton btnVideoSwitch;

    VideoMediaController mcMediaController;

    ProgressBar pbVideo;

    RelativeLayout rlVideo;

    TextView tvTrafficStats;

    Video video;
    /**
     * The candidate being played. The error and prepared callbacks report it to urlSelector, and
     * checkAndPlay reloads it after the surface is lost.
     */
    QiniuUrl currentUrl;
    TrafficStatMonitor trafficMonitor;
    VideoUrlSelector urlSelector;
    /**
     * The host-level URL taken from the video and handed to each new VideoUrlSelector; it is set
     * by initVideoUrl.
     */
    String videoUrl;
    /**
     * Bound to the thread that constructs the presenter, so runnables posted here run on that
     * thread.
     */
    Handler handler = new Handler();

    /**
     * The position saved by rememberPausedPosition. checkAndPlay seeks to it when it has to reload
     * the video; 0 means start from the beginning.
     */
    long pausedPosition = 0;

    Activity activity;
    MeiyaDialogHelper dialogHelper;
    SettingsPreference settings;
    PlayerOrientationListener orientationListener;
    VideoPlayerStateController stateController;

    /**
     * Display size captured once at construction. screenWidth later serves as the base for the
     * portrait height and as the landscape height.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Starts as a dimension resource and is replaced by the aspect-fitted value in
     * updateVideoInfo.
     */
    int portraitHeight;

    public VideoViewPresenter(Activity activity) {
        // Injection must come first, because PlayerOrientationListener below receives
        // btnVideoSwitch, which is null until injection.
        ButterKnife.inject(this, activity);
        this.activity = activity;
        dialogHelper = new MeiyaDialogHelper(this.activity);
        settings = new SettingsPreference(this.activity);
        orientationListener = new PlayerOrientationListener(activity, btnVideoSwitch);
        stateController = new VideoPlayerStateController(this);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        portraitHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.settings_video_height_portrait);

        stateController.toUnknownState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("onCreate: ");
        // The controller and the video view are linked in both directions before any listener is
        // attached, and the controller starts disabled.
        mcMediaController.setMediaPlayer(vvVideoView);
        mcMediaController.setEnabled(false);
        vvVideoView.setMediaController(mcMediaController);
        vvVideoView.requestFocus();

        initPreparedListener();
        initInfoListener();
        initCompletionListener();
        initStateListener();
        initErrorListener();
    }

    protected void initErrorListener() {
        vvVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Builds a suffix such as "#1, -5" from what=1 and extra=-5; it is used both for
                // the analytics report and for the dialog.
                final String message = "#" + what + ", " + extra;
                logger.debug("onError: " + message);
                MobclickAgent.reportError(activity, message);
                // Without a selector there is nothing to retry, so the dialog is shown and false
                // reports the error as unhandled to the player.
                if (urlSelector == null) {
                    showError(message);
                } else {
                    // Drops the failing URL and asks for the next one. The choice is handled on
                    // the UI thread, and true is returned at once because the retry is
                    // asynchronous.
                    urlSelector.markFailed(currentUrl);
                    urlSelector.select().continueWith(new Continuation<QiniuUrl, Object>() {
                        @Override
                        public Object then(Task<QiniuUrl> task) throws Exception {
                            if (task.isFaulted()) {
                                Exception exp = task.getError();
                                logger.errorWithThrowable("onError.selectNext: ", exp);
                                // Only an exhausted list shows a dialog; other lookup failures are
                                // just logged. In either case the player waits in
                                // paused-with-data.
                                if (exp instanceof VideoUrlSelector.SelectException) {
                                    showError(message);
                                }
                                stateController.toPausedWithDataState();
                            } else {
                                currentUrl = task.getResult();
                                logger.warn("onError.selectNext: try " + currentUrl);
                                stateController.toPreparingState();
                                playUrl(currentUrl.url);
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                    return true;
                }
                return false;
            }
        });
    }

    void playUrl(final String videoUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (DebugManager.getInstance(activity).getPreference().isToastVideoUrl()) {
                    Toast.makeText(activity, videoUrl, Toast.LENGTH_LONG).show();
                }
            }
        });
        // setVideoURI runs on the caller's thread, while the toast is posted to the UI thread.
        vvVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    private void initPreparedListener() {
        vvVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                logger.debug("onPrepared: ");
                // A successful prepare is reported to the selector, which updates the static
                // origin preference used by the next selector.
                if (urlSelector != null) {
                    urlSelector.markSuccess(currentUrl);
                }
                stateController.getCurrentState().onPrepared();
            }

        });
    }

    private boolean isNetworkAllowed() {
        return NetworkUtils.isWifiConnected(activity) && settings.isAutoPlay();
    }

    private void initInfoListener() {
        vvVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                logger.debug("IMediaPlayer.onInfo: " + what);
                // BUFFERING_START goes to the current state as a pause request. Any other info
                // code, including BUFFERING_END, goes to onBufferingEnd.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        logger.debug("onInfo: BUFFERING_START ");
                        stateController.getCurrentState().onPauseRequest();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    default:
                        logger.debug("onInfo: BUFFERING_END");
                        stateController.getCurrentState().onBufferingEnd();
                        break;
                }
                return true;
            }
        });
    }

    private void initCompletionListener() {
        vvVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                logger.debug("IMediaPlayer.onCompletion: ");
                // Completion sets the state directly instead of asking the current state.
                stateController.toPausedWhenCompleteState();
            }
        });
    }

    private void initStateListener() {
        mcMediaController.setStateListener(new VideoMediaController.OnStateListener() {
            @Override
            public void onPause() {
                logger.debug("VideoMediaController.OnStateListener.onPause: ");
                stateController.getCurrentState().onComplete();
            }

            @Override
            public void onStart() {
                logger.debug("VideoMediaController.OnStateListener.onStart: ");
                stateController.getCurrentState().onResumeRequest();
            }
        });
    }

    /**
     * Requires videoUrl to be set by initVideoUrl first. A fresh selector on each call means URLs
     * dropped in earlier attempts become candidates again; only the static origin flag carries
     * over.
     */
    public void prepareToPlay() {
        logger.debug("prepareToPlay: ");
        stateController.toPreparingState();
        urlSelector = new VideoUrlSelector(videoUrl);
        urlSelector.select().continueWith(new Continuation<QiniuUrl, Object>() {
            @Override
            public Object then(Task<QiniuUrl> task) throws Exception {
                if (task.isFaulted()) {
                    Exception exp = task.getError();
                    logger.errorWithThrowable("prepareToPlay: ", exp);
                    if (exp instanceof VideoUrlSelector.SelectException) {
                        // The " #100" suffix marks the no-candidate case at start-up, as opposed
                        // to the "#what, extra" codes shown by onError.
                        showError(" #100");
                    }
                    stateController.toPausedWithDataState();
                } else {
                    currentUrl = task.getResult();
                    logger.debug("prepareToPlay: try " + currentUrl);
                    // The state stays preparing here; the next step comes from the player's
                    // onPrepared, which is handed to the current state.
                    playUrl(currentUrl.url);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Reuses the existing monitor if there is one and starts it again; a new monitor is created
     * only after disposeTrafficStatMonitor has cleared the field.
     */
    void startTrafficStateMonitor() {
        logger.debug("startTrafficStateMonitor: ");
        if (trafficMonitor == null) {
            trafficMonitor = new TrafficStatMonitor(activity);
            trafficMonitor.setTrafficUpdateListener(new OnTrafficUpdateListener() {
                @Override
                public void onTrafficUpdate(final long trafficDeltaPerSecond) {
                    final StringBuilder text = new StringBuilder();
                    // Rates of 1024 or less leave the text empty, so the state receives "". For
                    // example, 512 gives "", while 2048 gives the formatted size followed by "
                    // /s".
                    if (trafficDeltaPerSecond > 1024) {
                        text.append(Formatter.formatShortFileSize(activity, trafficDeltaPerSecond)).append(" /s");
                    }

                    // Posted through handler so that setMessage runs on the thread that created
                    // the presenter, whichever thread reports the traffic.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stateController.getCurrentState().setMessage(text.toString());
                        }
                    });
                }
            });
        }
        trafficMonitor.start();
    }

    public TextView getTrafficStatsView() {
        return tvTrafficStats;
    }

    void disposeTrafficStatMonitor() {
        logger.debug("disposeTrafficStatMonitor: ");
        if (trafficMonitor != null) {
            trafficMonitor.dispose();
            trafficMonitor = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume: ");
        // The rotation listener is enabled and disabled with the activity lifecycle, so sensor
        // callbacks stop while the activity is paused.
        orientationListener.enable();
        stateController.getCurrentState().onActivityPause();
        startTrafficStateMonitor();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.debug("onPause: ");
        orientationListener.disable();
        stateController.getCurrentState().onAuthRequired();
        disposeTrafficStatMonitor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logger.debug("onConfigurationChanged: ORIENTATION_LANDSCAPE "
                + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        // The flag and the icon follow the new configuration first, because isLandscape() below
        // reads that flag.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationListener.setLandscape(false);
            btnVideoSwitch.setImageResource(R.drawable.full_screen);
        } else {
            orientationListener.setLandscape(true);
            btnVideoSwitch.setImageResource(R.drawable.orientation_portrait);
        }

        int width;
        int height;
        // Landscape uses PixelUtil's screen width and, as the height, the screenWidth captured at
        // construction. Portrait fills the parent's width at portraitHeight. The container and the
        // video view get the same size.
        if (isLandscape()) {
            width = PixelUtil.getScreenWidth();
            height = screenWidth;
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = portraitHeight;
        }
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
        params0.width = width;
        params0.height = height;
        rlVideo.setLayoutParams(params0);

        ViewGroup.LayoutParams params1 = vvVideoView.getLayoutParams();
        params1.width = width;
        params1.height = height;
        vvVideoView.setLayoutParams(params1);
    }

    public boolean isLandscape() {
        return orientationListener.getLandscape();
    }

    public void updateVideoInfo(Tutorial tutorial) {
        logger.debug("updateVideoInfo: ");
        // Only the first video is used, so the list must not be empty.
        video = tutorial.videos.get(0);
        // Fits the video's aspect ratio to the screen width using integer division, so the video
        // width must be non-zero. A 1080-pixel-wide screen and a 1280x720 video give 1080*720/1280
        // = 607.
        portraitHeight = screenWidth * video.height / video.width;
        logger.debug("updateVideoInfo: mVideoViewHeightPortrait -> " + portraitHeight);
        updateVideoHeight();
        updateCoverImage(tutorial);
        // getPlayUrl receives the negation of isMobilePlayAllowed().
        initVideoUrl(video.getPlayUrl(!isMobilePlayAllowed()));
    }
    /**
     * Playback starts immediately only on Wi-Fi with the auto-play setting on; otherwise the
     * player waits in paused-with-data.
     */
    void initVideoUrl(String videoUrl) {
        logger.debug("initVideoUrl: " + videoUrl);
        this.videoUrl = videoUrl;

        if (isNetworkAllowed()) {
            prepareToPlay();
        } else {
            stateController.toPausedWithDataState();
        }
    }

    void showError(String message) {
        dialogHelper.showDialog("视频播放", activity.getResources().getString(R.string.video_view_malformed) + message, "确定", null);
    }

    private void updateVideoHeight() {
        // In landscape the size set by onConfigurationChanged is kept. In portrait the params are
        // edited in place and requestLayout applies them.
        if (!orientationListener.getLandscape()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
            params.height = portraitHeight;
            rlVideo.requestLayout();
        }
    }

    private void updateCoverImage(Tutorial tutorial) {
        String coverUrl = tutorial.getCoverImageUrl();
        // A missing cover URL falls back to the bundled default image instead of calling the image
        // loader.
        if (coverUrl == null) {
            ivVideoCover.setImageResource(R.drawable.default_cover);
        } else {
            ImageLoadManager.getInstance().displayFallback(coverUrl, ivVideoCover);
        }
    }

    boolean isMobilePlayAllowed() {
        boolean result = false;
        // Quality setting 0 allows mobile play only on Wi-Fi, 1 always allows it, and any other
        // value returns false.
        switch (settings.getVideoQuality()) {
            case 0:
                result = NetworkUtils.isWifiConnected(activity);
                break;
            case 1:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Toggles the requested orientation, updating the flag and the icon immediately; resizing is
     * left to onConfigurationChanged.
     */
    void onVideoSwitchClicked() {
        if (orientationListener.getLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            orientationListener.setLandscape(false);
            btnVideoSwitch.setImageResource(R.drawable.full_screen);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientationListener.setLandscape(true);
            btnVideoSwitch.setImageResource(R.drawable.orientation_portrait);
        }
    }

    void onVideoStartClicked() {
        stateController.getCurrentState().onPlayRequest();
    }

    /**
     * Compares h with the container's current height and hands the current state one of two
     * events. The rotation listener is re-enabled only in the second case.
     */
    public void onLayoutHeightChanged(int h) {
        if (h > rlVideo.getHeight()) {
            orientationListener.disable();
            stateController.getCurrentState().onStopRequest();
        } else {
            orientationListener.enable();
            stateController.getCurrentState().onScrollAway();
        }
    }

    /**
     * Each of these four methods turns rotation handling off or on before forwarding one event to
     * the current state.
     */
    public void suspendPlayback() {
        orientationListener.disable();
        stateController.getCurrentState().onSeekStart();
    }

    public void resumePlayback() {
        orientationListener.enable();
        stateController.getCurrentState().onShareClosed();
    }

    public void pausePlayback() {
        orientationListener.disable();
        stateController.getCurrentState().onShareRequest();
    }

    public void restartPlayback() {
        orientationListener.enable();
        stateController.getCurrentState().onLogin();
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed only in landscape. It requests fixed portrait rather than sensor
        // portrait and returns true only in that case.
        if(keyCode == KeyEvent.KEYCODE_BACK && isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationListener.setLandscape(false);
            btnVideoSwitch.setImageResource(R.drawable.full_screen);
            handled = true;
        }
        return handled;
    }

    public TzVideoView getVideoView() {
        return vvVideoView;
    }

    public ImageView getStartButton() {
        return btnVideoStart;
    }

    public MediaController getMediaController() {
        return mcMediaController;
    }

    public ProgressBar getProgressBar() {
        return pbVideo;
    }

    public ImageView getCoverImage() {
        return ivVideoCover;
    }

    public void rememberPausedPosition() {
        pausedPosition = vvVideoView.getCurrentPosition();
        logger.debug("rememberPausedPosition: " + pausedPosition);
    }
    public void resetPausedPosition() {
        pausedPosition = 0;
    }
    public boolean checkAndPlay() {
        // Returns false when no URL has been chosen yet, so there is nothing to play.
        if (currentUrl == null) {
            return false;
        }
        // With the surface still present, playback resumes in place. Otherwise the video is
        // reloaded from currentUrl in the preparing state, and the seek to pausedPosition is
        // requested immediately after the new URI is set.
        if (vvVideoView.hasSurface()) {
            logger.debug("checkAndPlay: In Playing state.");
            stateController.toPlayingState();
            vvVideoView.start();
        } else {
            logger.debug("checkAndPlay: Surface Destroyed, reset video url.");
            stateController.toPreparingState();
            playUrl(currentUrl.url);
            vvVideoView.seekTo(pausedPosition);
        }
        return true;
    }

    /**
     * keepScreenOn and allowScreenOff add and clear the same window flag, so the screen stays
     * awake only between the two calls.
     */
    public void keepScreenOn() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    public void allowScreenOff() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
