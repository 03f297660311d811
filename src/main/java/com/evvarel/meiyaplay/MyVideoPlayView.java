/*
 * Extends the player's texture view with fixed player options, one logging listener for all player
 * events, and swipe gestures that seek or change the music volume. The first scroll of a gesture
 * decides whether it is a seek or a volume drag, and the other direction is ignored until the
 * finger lifts. Volume changes apply live; a seek only previews the target time through
 * PlaybackCallback and is performed on ACTION_UP. setupGestures must be called first, since
 * without a detector all touches go to the superclass.
 */
package com.evvarel.meiyaplay;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evvarel.meiyaplay.listener.LoggingPlayerListener;
import com.evvarel.meiyaplay.listener.PlayerEventListener;
import com.evvarel.meiyaplay.listener.callback.GestureCallback;
import com.evvarel.meiyaplay.listener.callback.PlaybackCallback;
import com.evvarel.meiyaplay.listener.callback.SwipeGestureListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.Locale;

public class MyVideoPlayView extends PLVideoTextureView implements GestureCallback {

    /**
     * Registered for all seven player callbacks in bindListeners; setMediaPlayerListener hands it
     * the outside listener.
     */
    private LoggingPlayerListener playerListener = new LoggingPlayerListener();

    protected AudioManager audioManager;

    private int maxVolume;
    /**
     * -1 means no gesture baseline has been captured yet; startPosition uses the same marker.
     */
    private int startVolume = -1;

    private GestureCallback gestureListener;
    private GestureDetector gestureDetector;
    private PlaybackCallback gestureCallback;
    private long startPosition = -1;
    /**
     * Offset in ms from startPosition, computed by the latest horizontal scroll.
     */
    private long seekOffset = 0;

    private boolean scrollingVolume = false;
    private boolean scrollingSeek = false;

    public MyVideoPlayView(Context context) {
        super(context);
        initPlayer(context);
    }

    public MyVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public MyVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }

    public MyVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPlayer(context);
    }

    private void initPlayer(Context context) {

        // Starts with both flags at 0; a later configurePlayer call replaces the whole option set.
        configurePlayer(0, 0);

        bindListeners();
        initVolume(context);

        setDisplayAspectRatio(ASPECT_RATIO_PAVED_PARENT);

    }

    public void configurePlayer(int mediacodec_, int liveStreaming_) {

        AVOptions options = new AVOptions();

        options.setInteger("timeout", 60000);
        options.setInteger("get-av-frame-timeout", 30000);
        // probesize is 128 * 1024 = 131,072.
        options.setInteger("probesize", 128 * 1024);
        options.setInteger("live-streaming", liveStreaming_);
        // delay-optimization is set only when live streaming is 1.
        if (liveStreaming_ == 1) {
            options.setInteger("delay-optimization", 1);
        }
        options.setInteger("mediacodec", mediacodec_);
        options.setInteger("start-on-prepared", 0);
        this.setAVOptions(options);
    }

    public void setMediaPlayerListener(PlayerEventListener listener) {
        playerListener.setListener(listener);
    }

    private void bindListeners() {
        setOnPreparedListener(playerListener);
        setOnVideoSizeChangedListener(playerListener);
        setOnCompletionListener(playerListener);
        setOnErrorListener(playerListener);
        setOnInfoListener(playerListener);
        setOnBufferingUpdateListener(playerListener);
        setOnSeekCompleteListener(playerListener);
    }

    /**
     * Any state other than idle, preparing or error counts, so paused and completed players are
     * ready.
     */
    public boolean isReady() {
        return getPlayerState() != PlayerState.IDLE
            && getPlayerState() != PlayerState.PREPARING
            && getPlayerState() != PlayerState.ERROR;
    }

    public boolean isPaused() {
        return getPlayerState() == PlayerState.PAUSED;
    }

    public boolean isCompleted() {
        return getPlayerState() == PlayerState.COMPLETED;
    }

    public void setupGestures(Context context, PlaybackCallback callback) {
        // Passes this view to SwipeGestureListener as the gesture target; callback receives the
        // preview and volume messages.
        gestureListener = this;
        gestureDetector = new GestureDetector(context,
            new SwipeGestureListener(gestureListener));
        gestureCallback = callback;
    }

    private void initVolume(Context context) {
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While ready and with gestures set up, every event is consumed here and never reaches the
        // superclass.
        if (gestureDetector != null && isReady()) {
            gestureDetector.onTouchEvent(event);
            // Release commits only when a seek or volume scroll has started; a plain tap is left
            // to the detector.
            if (event.getAction() == MotionEvent.ACTION_UP && (scrollingVolume || scrollingSeek)) {
                finishGestureSeek();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cancel discards the gesture without seeking and restores the not-started
                // markers.
                scrollingVolume = false;
                scrollingSeek = false;
                startPosition = -1;
                seekOffset = 0;
                startVolume = -1;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void finishGestureSeek() {
        // onTap runs for both seek and volume gestures.
        gestureCallback.onTap();
        if (scrollingSeek) {
            // Seeks once to the clamped preview target, for example start 60,000 plus offset
            // 50,000 gives 110,000.
            seekTo(clampPosition(startPosition + seekOffset));
        }
        scrollingVolume = false;
        scrollingSeek = false;
        startPosition = -1;
        seekOffset = 0;
        startVolume = -1;
    }

    @Override
    public void onSingleTap() {
        if (isReady()) {
            toggleMediaControlsVisiblity();
        }
    }

    @Override
    public void onHorizontalScroll(MotionEvent event, float delta, float distance) {
        if (event.getPointerCount() == 1 && !scrollingVolume) {
            scrollingSeek = true;// mark as is seeking
            if (startPosition == -1) {
                startPosition = getCurrentPosition();
            }
            // Scales the swipe fraction by the smaller of 100 s and the time left: width 1080,
            // delta 540, start 60,000 in a 600,000 ms video gives 0.5 × 100,000 = 50,000 ms; start
            // 580,000 would give 0.5 × 20,000 = 10,000.
            seekOffset = (long) ((delta / getWidth()) * Math.min(100 * 1000, (getDuration() - startPosition)));

            final long targetPosition = clampPosition(startPosition + seekOffset);
            Log.d("MyVideoPlayView", "onHorizontalScroll: addvideoposition " + targetPosition);

            // Sends code 2 for a forward target and code 3 for a backward one; an equal position
            // sends nothing.
            if (targetPosition > getCurrentPosition()) {
                gestureCallback.onMessage(2, formatTime(targetPosition));
            } else if (targetPosition < getCurrentPosition()) {
                gestureCallback.onMessage(3, formatTime(targetPosition));
            }
        }
    }

    @Override
    public void onVerticalScroll(MotionEvent event, float delta) {
        // Ignored once a seek gesture has started, or with more than one pointer.
        if (event.getPointerCount() == 1 && !scrollingSeek) {
            scrollingVolume = true; // mark as is setting volume

            if (startVolume == -1) {
                startVolume = audioManager.
                    getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            if (startVolume < 0) {
                startVolume = 0;
            }

            // Adds the swiped fraction of the height times maxVolume to the starting level: max
            // 15, height 1920, delta 640, start 5 gives 5 + 5 = 10.
            int volume = (int) (maxVolume * delta / getHeight() + startVolume);

            if (volume > maxVolume) {
                volume = maxVolume;
            }
            if (volume < 0) {
                volume = 0;
            }
            Log.d("MyVideoPlayView", "onVerticalScroll: volume "+volume);

            // Percent of the maximum as an int: 10 of 15 gives 66.
            int percentVolume = (int) (1.0 * volume / maxVolume * 100);
            Log.d("MyVideoPlayView",  "onVerticalScroll: percentVolume "+percentVolume);
            // 0 when the volume goes down, 1 when it goes up
            gestureCallback.onSizeChanged(volume < startVolume ? 0 : 1, percentVolume);
            // Flags 0 set the level without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * Limits a position to the range 0..getDuration().
     */
    private long clampPosition(long position) {
        if (position < 0) {
            position = 0;
        } else if (position > getDuration()) {
            position = getDuration();
        }
        return position;
    }

    /**
     * Uses the same MM:SS or HH:MM:SS format as the controller's formatTime.
     */
    private String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        String text;
        if (hours > 0) {
            text = String.format(Locale.US,"%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            text = String.format(Locale.US,"%02d:%02d", minutes, seconds).toString();
        }
        return text;
    }
}
