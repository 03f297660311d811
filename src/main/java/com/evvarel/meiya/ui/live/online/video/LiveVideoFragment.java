/*
 * Plays a live room for a viewer. onCreate reads the test flag and subscribes to the event bus.
 * onCreateView builds the views and the extra-view handler, and onViewCreated creates the state
 * machine, wires the player callbacks and fetches the room. Each fetch moves the machine to its
 * fetching state and asks the host's provider for the room. On the UI thread the room's status
 * then decides whether a message is shown, the live is paused or stopped, or the stream is
 * prepared. Player callbacks and bus events are forwarded to the machine's current state, and the
 * player callbacks also report timing stats once per stream.
 */
package com.evvarel.meiya.ui.live.online.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.flexvideoview.FlexVideoView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.base.LiveRoomProvider;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.event.LivePausedEvent;
import com.evvarel.meiya.ui.live.event.LiveResumedEvent;
import com.evvarel.meiya.ui.live.event.LiveStopEvent;
import com.evvarel.meiya.ui.live.online.OnlineLiveActivity;
import com.evvarel.meiya.ui.live.online.video.state.FetchingState;
import com.evvarel.meiya.ui.live.online.video.state.PausedState;
import com.evvarel.meiya.ui.live.online.video.state.PlayingState;
import com.evvarel.meiya.ui.live.online.video.state.StartingState;

public class LiveVideoFragment extends BaseFragment {
    public static final String TAG = "LiveVideoFragment";
    /**
     * Created in onViewCreated. Fetches, lifecycle calls and player callbacks all go through its
     * current state, so they rely on the view having been created first.
     */
    protected LiveStateMachine mStateMachine;
    public FlexVideoView vvVideoView;
    public ImageView btnVideoPause;
    public ImageView btnVideoStart;
    /**
     * Set from the test extra. It only skips the forecasting check; paused, stopped and unknown
     * rooms are handled as usual.
     */
    protected boolean isIgnoreStatus = false; // 忽略直播的状态, 一般只用来测试用.

    private LiveExtraViewHandler mLiveExtraViewHandler;

    /**
     * Cleared by the first sendLivePlayState. Until then sendLivePlayError reports nothing.
     */
    private boolean isFirstIn = true;
    /**
     * Stamped by prepareToPlay. It is set to -1 once the success time is sent, so each prepare
     * reports at most once.
     */
    private long prepareLivePlayTime = 0;
    /**
     * Stamped when buffering starts. The value 0 means no buffering is pending, and no lag is
     * reported.
     */
    long lagTime = 0;
    /**
     * Taken from the last fetched room and used as the id for every stats report.
     */
    private long liveRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleReader bundleReader = new BundleReader(getArguments());
        int intExtra = bundleReader.getInt(OnlineLiveActivity.EXTRA_TEST, 0);
        // Only the exact value 1 turns the flag on; a missing extra reads as 0.
        isIgnoreStatus = intExtra == 1;

        // The bus is registered here and unregistered in onDestroy, so the onEventMainThread
        // handlers receive events for the fragment's whole life.
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_live_video,
                container, false);
        vvVideoView = (FlexVideoView) view.findViewById(R.id.vvVideoView);
        btnVideoPause = (ImageView) view.findViewById(R.id.btnVideoPause);
        btnVideoStart = (ImageView) view.findViewById(R.id.btnVideoStart);

        mLiveExtraViewHandler = new LiveExtraViewHandler(view);
        // The extra margin is used only when the host is OnlineLiveActivity and it was opened in
        // landscape.
        if (getActivity() instanceof OnlineLiveActivity) {
            OnlineLiveActivity onlineLiveActivity = (OnlineLiveActivity) getActivity();
            if (!onlineLiveActivity.getIsPortrait()) {
                mLiveExtraViewHandler.setExtraMargin(getResources().getDimensionPixelSize(R.dimen.live_video_extras));
            }
        }
        mLiveExtraViewHandler.setListener(new LiveExtraViewHandler.Listener() {
            @Override
            public void onErrorRetryBtnClick() {
                // Retry pauses the player, shows the start button and fetches again, so the room's
                // current status decides what happens next.
                pausedPlay();

                btnVideoStart.setVisibility(View.VISIBLE);
                fetchDataFromServer(false);

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The machine must exist before initVideoView wires callbacks that use it, and before
        // fetchDataFromServer transitions it.
        mStateMachine = new LiveStateMachine(this);
        initVideoView(vvVideoView);

        fetchDataFromServer(false);
    }

    protected void initVideoView(FlexVideoView vvVideoView) {
        vvVideoView.setMediaPlayerListener(new FlexVideoView.SimpleMediaPlayerListener() {

            @Override
            public void onCompletion() {
                onPlayerCompletion();
            }

            @Override
            public void onPrepared() {
                mStateMachine.getCurrentState().onPrepared();
                // Measures the time from prepareToPlay to the prepared callback. For example, a
                // prepare at 1000 ms and this callback at 3500 ms sends 2500.
                sendLivePlaySuccessTime(System.currentTimeMillis());
            }

            @Override
            public void onBufferingStart() {
                mStateMachine.getCurrentState().onBufferStarted();
                // Stamps the start of a stall. Buffering that ends at 5800 ms after starting at
                // 5000 ms reports a lag of 800.
                lagTime = System.currentTimeMillis();
            }

            @Override
            public void onBufferingEnd() {
                mStateMachine.getCurrentState().onBufferEnded();
                sendLivePlayLagTime(System.currentTimeMillis());
            }

            @Override
            public boolean onError(int errorCode, Object extras) {
                // The player's error code is logged and shown to the user, then the error is
                // counted in the stats.
                setException("视频错误:" + errorCode);
                mStateMachine.showMessage("视频播放错误, 错误码: " + errorCode);
                sendLivePlayError();
                return true;
            }


        });
    }

    protected void showReplayButton() {
    }

    /** Keeps the last playback problem in the log, where a bug report finds it. */
    protected void setException(String message) {
        Logger2.error(TAG, message);
    }

    protected void setException(Exception e) {
        Logger2.error(TAG, "" + e, e);
    }

    public LiveRoomProvider<LiveRoom> getLiveRoomProvider() {
        // Casts the host to LiveRoomActivity, so this fragment only works inside such an activity.
        return ((LiveRoomActivity) getActivity()).getLiveRoomProvider();
    }

    public void fetchDataFromServer(boolean isHandleException) {
        // The machine enters the fetching state before the request starts, so it is in that state
        // while the request is under way.
        mStateMachine.transitionTo(FetchingState.class);
        getLiveRoomProvider().fetch(isHandleException)
                .continueWith(new Continuation<LiveRoom, Object>() {
                    @Override
                    public Object then(Task<LiveRoom> task) throws Exception {
                        if (task.isFaulted()) {
                            setException(task.getError());
                            // The error goes to whichever state is current when the result
                            // arrives.
                            mStateMachine.getCurrentState().onError(task.getError());
                            return null;
                        }
                        LiveRoom liveRoom = task.getResult();
                        // The room's status is acted on first, and only then is the provider told
                        // about the fetched room.
                        checkStatusAndPlayAfterDataFetched(liveRoom);
                        getLiveRoomProvider().onFetched(liveRoom, true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    public void onPlayerCompletion() {
        mStateMachine.getCurrentState().onComplete();
    }

    public FlexVideoView getVideoView() {
        return vvVideoView;
    }

    public int getVideoDuration() {
        return (int) vvVideoView.getDuration();
    }

    public int getVideoCurrentPosition() {
        return (int) vvVideoView.getCurrentPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        mStateMachine.getCurrentState().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mStateMachine.getCurrentState().onResume();
    }

    /**
     * The checks run in a fixed order. Forecasting comes first (skipped in test mode), then
     * paused, stopped, and unknown or null. Any other status plays only when live_signal is 1; a
     * live room with live_signal 0 shows its pause image instead.
     */
    public void checkStatusAndPlayAfterDataFetched(LiveRoom data) {
        liveRoomId = data.id;
        if (data.status == LiveRoom.Status.FORECASTING && !isIgnoreStatus) { // 预告
            mStateMachine.showMessage("预告中，请稍候再来。", data.cover_image_url);
        } else if (data.status == LiveRoom.Status.PAUSED) { // 暂停
            notifyLivePaused(data.pause_image_url);
        } else if (data.status == LiveRoom.Status.STOPPED) { // 停止
            notifyLiveStop(new LiveStopEvent(data.id, false, -1));
        } else if (data.status == LiveRoom.Status.UNKNOWN || data.status == null) {
            mStateMachine.showMessage("未知状态, 请重试。", data.cover_image_url);
        } else { // 正常播放
            if (data.live_signal != 1) {
                notifyLivePaused(data.pause_image_url);
            } else {
                prepareToPlay(data.live_play_url_rtmp);
            }
        }
    }

    public void pausedPlay() {
        // The player is paused before the machine moves to its paused state.
        vvVideoView.pause();
        mStateMachine.transitionTo(PausedState.class);
    }

    public void resumePlay() {
        // A player still holding a stream only needs start. Otherwise the room is fetched again,
        // which re-reads the status and the play url.
        if (vvVideoView.isInPlaybackState()) {
            startPlay();
        } else {
            fetchDataFromServer(false);
        }
    }

    public void prepareToPlay(String videoPath) {
        prepareLivePlayTime = System.currentTimeMillis();
        // The machine enters the playing state before the path is set; the player's prepared
        // callback follows later.
        mStateMachine.transitionTo(PlayingState.class);
        vvVideoView.setVideoPath(videoPath);
    }

    public void startPlay() {
        mStateMachine.transitionTo(StartingState.class);
        vvVideoView.start();
    }

    public void onEventMainThread(LivePausedEvent pausedEvent) {
        notifyLivePaused(pausedEvent.imageUrl);
    }

    public void onEventMainThread(LiveResumedEvent event) {
        notifyLiveResumed();
    }

    public void onEventMainThread(LiveStopEvent stopEvent) {
        notifyLiveStop(stopEvent);
    }

    protected void notifyLivePaused(String imageUrl) {
        mStateMachine.showMessage(imageUrl);
        // The player is paused only when it is in a playback state; the pause message is shown in
        // every case.
        if (vvVideoView != null && vvVideoView.isInPlaybackState()) {
            vvVideoView.pause();
        }
    }

    protected void notifyLiveResumed() {
        // A resume event fetches again with isHandleException true, unlike the fetch made when the
        // view is created.
        fetchDataFromServer(true);
    }

    protected void notifyLiveStop(LiveStopEvent stopEvent) {
        ((LiveRoomActivity) getActivity()).finishLive(stopEvent);
        getActivity().finish();
    }

    public LiveExtraViewHandler getLiveExtraViewHandler() {
        return mLiveExtraViewHandler;
    }

    protected void sendLivePlayState(int state) {
        // Only the first call sends the state; later calls do nothing.
        if (isFirstIn) {
            StatsTracker.getInstance().sendPlayState(liveRoomId, state);
            isFirstIn = false;
        }
    }

    protected void sendLivePlaySuccessTime(long currentTime) {
        // Sent once per prepare; the -1 marker blocks a second prepared callback from reporting
        // again.
        if (prepareLivePlayTime != -1) {
            StatsTracker.getInstance().sendPlaySuccessTime(liveRoomId, currentTime - prepareLivePlayTime);
            prepareLivePlayTime = -1;
        }
    }

    protected void sendLivePlayLagTime(long currentTime) {
        // Skipped when no buffering start was stamped. The stamp is then reset to 0.
        if (lagTime != 0) {
            StatsTracker.getInstance().sendLagTime(liveRoomId, currentTime - lagTime);
            lagTime = 0;
        }
    }

    protected void sendLivePlayError() {
        // Errors are only counted after the first play state has been sent.
        if (!isFirstIn) {
            StatsTracker.getInstance().sendError(liveRoomId);
        }
    }
}
