/*
 * Drives the host's camera preview and stream push through the Pili streaming library.
 * onViewCreated builds LiveRecordStateMachine and sets up the camera and MediaStreamingManager
 * through initStreaming; for an existing room it also loads the room through the activity's
 * LiveRoomProvider. preparingForRecord puts a push configuration into the profile and, in some
 * cases, starts recording at once, while startRecording and stopRecording do their work on
 * background tasks. Lifecycle callbacks and EventBus2 events go to the machine's current state,
 * and a LiveStopEvent ends the session and finishes the activity. A main-thread Handler schedules
 * camera switches and stream status checks and is cleared on pause.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import bolts.Task;
import butterknife.ButterKnife;

import com.evvarel.commons.Preconditions;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.base.LiveRoomProvider;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.event.LivePausedEvent;
import com.evvarel.meiya.ui.live.event.LiveStopEvent;
import com.evvarel.meiya.ui.live.event.LiveUpdateEvent;
import com.evvarel.meiya.ui.live.filter.gles.FrameBufferObject;
import com.evvarel.meiya.ui.live.online.video.LiveExtraViewHandler;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;
import com.evvarel.meiya.ui.live.record.video.state.DestroyedState;
import com.evvarel.meiya.ui.live.record.video.state.LoadingState;
import com.evvarel.meiya.ui.live.record.video.RecordState;
import com.evvarel.meiya.ui.live.record.video.state.RecordingState;
import com.evvarel.meiya.ui.live.record.video.state.StartingState;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout.SHOW_MODE;

import org.json.JSONObject;

public class LiveRecordVideoFragment extends BaseFragment {

    public static final String TAG = "LiveRecordVideoFragment";

    /**
     * Read from the "force_start_when_pause" argument, and true only when that value equals 1.
     */
    private boolean isForceStartWhenPause = false;
    private boolean isCreate = false;
    /**
     * Set from outside through setPause. When true, preparingForRecord starts recording even for a
     * room it would otherwise leave waiting.
     */
    private boolean isPause = false;
    private ViewStub vsPreview;
    /**
     * Guards the ViewStub, which can be inflated only once: after the first inflate the stub has
     * replaced itself in its parent.
     */
    private boolean isPreviewInited;
    private AspectFrameLayout flAspect;
    private GLSurfaceView svSurface;
    LiveRoom mLiveRoom;
    MediaStreamingManager mMediaStreamingManager;
    StreamingProfile mProfile;
    LiveRecordStateMachine mStateMachine;
    private LiveExtraViewHandler mLiveExtraViewHandler;
    private TextView tvStatus;
    FrameBufferObject mFBO = new FrameBufferObject();
    boolean isEnableFilter = true;
    private Handler mHandler = new Handler();
    /**
     * A single instance, so switchCamera can cancel a pending switch before posting it again.
     */
    private SwitcherRunnable mSwitcher = new SwitcherRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the onEventMainThread methods receive events
        // only between the two calls.
        EventBus2.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_live_record_video, container, false);
        vsPreview = ButterKnife.findById(rootView, R.id.vsPreview);

        mLiveExtraViewHandler = new LiveExtraViewHandler(rootView);
        tvStatus = ButterKnife.findById(rootView, R.id.tvStatus);
        mLiveExtraViewHandler.setCallback(new ExtraViewCallback(this));
        return rootView;
    }

    /**
     * Called from initStreaming. The preview layout is inflated on first use and reused if
     * streaming is set up again.
     */
    private void makeSurePreviewLayoutInited() {
        if (!isPreviewInited) {
            isPreviewInited = true;
            View inflate = vsPreview.inflate();
            flAspect = ButterKnife.findById(inflate, R.id.flAspect);
            svSurface = ButterKnife.findById(inflate, R.id.svSurface);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug(TAG, "onViewCreated: ");
        BundleReader bundleReader = new BundleReader(getArguments());
        isForceStartWhenPause = bundleReader.getInt("force_start_when_pause", 0) == 1;
        // The state machine must exist before fetchDataByRefresh and the lifecycle callbacks use
        // it.
        mStateMachine = new LiveRecordStateMachine(this);
        // The host activity is cast to LiveRoomActivity here and to LiveRecordActivity elsewhere,
        // so it has to be both.
        LiveRoomActivity activity = (LiveRoomActivity) getActivity();
        isCreate = activity.isCreateLive();
        startStream();

        // A newly created room has nothing to load yet. An existing room is fetched without a
        // loading indicator.
        if (!isCreate) {
            fetchDataByRefresh(false);
        }
    }

    public void startStream() {
        initStreaming();
    }

    public boolean isCreate() {
        return isCreate;
    }

    public boolean isForceStartWhenPause() {
        return isForceStartWhenPause;
    }

    public LiveRoomProvider<LiveRoom> getLiveRoomProvider() {
        return ((LiveRecordActivity) getActivity()).getLiveRoomProvider();
    }

    public LiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    /**
     * Enters LoadingState first, so a retry or lifecycle call during the fetch goes to that state.
     * RefreshContinuation handles the outcome on the UI thread.
     */
    public void fetchDataByRefresh(boolean showLoading) {
        mStateMachine.changeState(LoadingState.class);
        getLiveRoomProvider().fetch(showLoading)
                .continueWith(new RefreshContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * What a retry does depends on the current state.
     */
    final void onRetryClicked() {
        mStateMachine.getCurrentState().onRetry();
    }

    /**
     * Sets full-screen show mode, the front camera with mirroring, continuous focus, a small 16:9
     * preview, the beauty filter and a software video and audio codec. Every listener and callback
     * is attached before resume, which comes last.
     */
    protected void initStreaming() {
        makeSurePreviewLayoutInited();
        flAspect.setShowMode(SHOW_MODE.FULL);
        mProfile = new StreamingProfile();
        mProfile.setVideoQuality(20)
                .setAudioQuality(20)
                .setEncodingSizeLevel(3)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(
                        0.2f, 0.8f, 3.0f, 20 * 1000)
                );

        mProfile.getSupportVideoQualities();
        CameraStreamingSetting setting = new CameraStreamingSetting();
        setting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setContinuousFocusModeEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFrontCameraMirror(true)
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

        mMediaStreamingManager = new MediaStreamingManager(getActivity(),
                flAspect,
                svSurface,
                AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC
        ); // soft codec

        mMediaStreamingManager.prepare(setting, mProfile);

        mMediaStreamingManager.setStreamingStateListener(new RecordStreamingStateListener(this));

        mMediaStreamingManager.setStreamingSessionListener(new RecordStreamingSessionListener(this));
        mMediaStreamingManager.setSurfaceTextureCallback(new RecordSurfaceTextureCallback(this));
        mProfile.setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(5));
        mMediaStreamingManager.setStreamStatusCallback(new RecordStreamStatusCallback(this));
        mMediaStreamingManager.resume();
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * Wall-clock milliseconds at which preparingForRecord last ran.
     */
    public long preparingPushTime;

    /**
     * Requires initStreaming to have run first, because mProfile and mMediaStreamingManager are
     * used before any null test. When isCreate is true it also needs mLiveRoom.
     */
    public void preparingForRecord(JSONObject pushConfig) {
        preparingPushTime = System.currentTimeMillis();
        iniStreamBeforeRecord();
        Logger2.debug(TAG, "preparingForRecord: ");
        mStateMachine.changeState(StartingState.class);
        mProfile.setStream(new StreamingProfile.Stream(pushConfig));
        mMediaStreamingManager.setStreamingProfile(mProfile);
        // Recording starts at once for a created room whose type is not 2, or when paused. For
        // example, a created room of type 2 that is not paused stays in StartingState here until
        // another call starts recording.
        if ((isCreate && mLiveRoom.type != 2) || isPause) {
            if (mMediaStreamingManager != null && mProfile.getStream() != null) {
                Logger2.info(TAG, "preparingForRecord: mMediaStreamingManager is already initialized.");
                startRecording();
            }
        }
    }

    /**
     * Empty here. It runs after the push time is taken and before StartingState and the new stream
     * are set.
     */
    protected void iniStreamBeforeRecord() {

    }

    public boolean getEnableFilter() {
        return isEnableFilter;
    }

    /**
     * Takes effect at once when the streaming manager exists; before that, only the flag is
     * stored.
     */
    public void setEnableFilter(boolean enableFilter) {
        isEnableFilter = enableFilter;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.setVideoFilterType(isEnableFilter ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        }
    }


    private static boolean isSupportHWEncode() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Throws if streaming was never initialised. The state changes to StartingState before the
     * background work, and PostChangesHandler gets that work's outcome on the UI thread.
     */
    public void startRecording() {
        Logger2.debug(TAG, "startRecording: ");
        Preconditions.checkNotNull(mMediaStreamingManager, "mMediaStreamingManager");
        mStateMachine.changeState(StartingState.class);
        Task.callInBackground(new LogoutCallback(this))
                .continueWith(new PostChangesHandler(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Does nothing before streaming is set up. Otherwise the work runs on a background thread,
     * with nothing chained after it.
     */
    public void stopRecording() {
        Logger2.debug(TAG, "stopRecording: ");
        if (mMediaStreamingManager != null) {
            Task.callInBackground(new ListLoadCallback(this));
        }
    }

    public LiveExtraViewHandler getLiveExtraViewHandler() {
        return mLiveExtraViewHandler;
    }

    private CloudPushHandler mCloudPushHandler = new CloudPushHandler(this);

    /** Fetches a new room's push url and prepares the stream with it. */
    public CloudPushHandler getCloudPushHandler() {
        return mCloudPushHandler;
    }

    /** Checks every few seconds that the stream is being pushed and says so while it is not. */
    public void startCheckStreamStatus() {
        // Removing before posting keeps at most one check pending, however often this is called.
        mHandler.removeCallbacks(mStreamStatusChecker);
        mHandler.postDelayed(mStreamStatusChecker, StreamStatusChecker.INTERVAL_MILLIS);
    }

    private StreamStatusChecker mStreamStatusChecker = new StreamStatusChecker(this);

    /**
     * Passing null hides the label; any other text shows it.
     */
    final void showStatus(String status) {
        tvStatus.setText(status);
        tvStatus.setVisibility(status == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Repeated calls within 100 ms collapse into one switch, because each call cancels the switch
     * still pending.
     */
    public void switchCamera() {
        mHandler.removeCallbacks(mSwitcher);
        mHandler.postDelayed(mSwitcher, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume: ");
        // The current state reacts before ResumeTask runs.
        mStateMachine.getCurrentState().onResume();
        Task.call(new ResumeTask(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause: ");
        // Clearing every pending message drops camera switches and status checks queued before the
        // pause. Checks resume only when startCheckStreamStatus is called again.
        mHandler.removeCallbacksAndMessages(null);
        mStateMachine.getCurrentState().onPause();
        Task.call(new PauseTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy: ");
        // DestroyTask runs before the machine enters DestroyedState and before events stop
        // arriving.
        Task.call(new DestroyTask(this));
        changeToDestroyState();
        EventBus2.getDefault().unregister(this);
    }

    public void changeToDestroyState() {
        mStateMachine.changeState(DestroyedState.class);
    }

    /**
     * False until the state machine is built, and whenever the current state is not
     * RecordingState.
     */
    public boolean isRecording() {
        return mStateMachine != null
                && mStateMachine.getCurrentState() instanceof RecordingState;
    }

    /**
     * Handled as a stop of this room, so mLiveRoom must be loaded by the time this event arrives.
     */
    public void onEventMainThread(LivePausedEvent event) {
        LiveStopEvent stopEvent = new LiveStopEvent(mLiveRoom.id, true, 0L);
        onEventMainThread(stopEvent);
    }

    public void onEventMainThread(LiveUpdateEvent event) {
        RecordState state = mStateMachine.getCurrentState();
        state.onLiveUpdate();
    }

    public void onEventMainThread(LiveStopEvent event) {
        // Once the activity is finishing, later stop events are ignored, so finishLive and finish
        // run at most once per activity.
        if (!getActivity().isFinishing()) {
            Logger2.debug(TAG, "onEventMainThread: LiveStopEvent");
            mStateMachine.changeState(DestroyedState.class);
            ((LiveRecordActivity) getActivity()).finishLive(event);
            getActivity().finish();
        }
    }
}
