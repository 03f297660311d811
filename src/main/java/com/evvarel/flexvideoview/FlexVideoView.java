/*
 * Wraps an android MediaPlayer in a small state machine held in the state field, so calls made
 * before the player is ready are kept rather than lost. A start() before preparation sets
 * startWhenPrepared, and a seekTo() before preparation stores seekWhenPrepared; the prepared
 * callback applies both. setVideoPath builds a fresh player and wires each platform callback to
 * the listener in IMediaPlayer form. One private release() is the teardown used by setVideoPath,
 * stopPlayback and surfaceDestroyed, and it returns the state to idle. Touch goes through a
 * GestureDetector only after setVideoGestureListener has been called.
 */
package com.evvarel.flexvideoview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvarel.flexvideoview.base.MediaPlayerListener;
import com.evvarel.flexvideoview.base.VideoGestureListener;
import com.pili.pldroid.player.IMediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view over the platform's MediaPlayer: plays one address at a time on its surface,
 * reports the player's events to one MediaPlayerListener (with itself as the player), drives a
 * media controller, and turns taps and drags into VideoGestureListener calls (a horizontal drag
 * seeks when released, a vertical drag sets the music volume). The player is released when the
 * surface goes, so after that isInPlaybackState is false and the address must be set again.
 */
public class FlexVideoView extends FrameLayout implements IMediaPlayer, IMediaController.MediaPlayerControl, SurfaceHolder.Callback {

    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count as playable in isInPlaybackState; states
     * are compared only for equality, so their numeric order has no meaning.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final SurfaceView surfaceView;
    /**
     * Null until the surface exists and again after it is destroyed. setVideoPath attaches the
     * display only when this is set; otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private int state = STATE_IDLE;
    /**
     * Set when start() is called before the player is playable, so the prepared callback calls
     * start() itself. Pause, completion, errors and release clear it.
     */
    private boolean startWhenPrepared;
    /**
     * Milliseconds to seek to once prepared, stored by seekTo while the player is not playable.
     * Zero means no seek is pending.
     */
    private long seekWhenPrepared;
    /**
     * Last percent given by the buffering callback. It is reset to 0 for each new address.
     */
    private int bufferPercentage;
    private MediaPlayerListener listener;
    private IMediaController controller;
    private GestureDetector gestureDetector;
    private VideoGestureListener gestureListener;
    private AudioManager audioManager;
    /**
     * Music volume read at the finger's down event. A vertical drag is measured from this value,
     * so repeated scroll events do not pile up.
     */
    private int dragStartVolume;
    /**
     * Position in milliseconds chosen by a horizontal drag. A negative value means no drag seek is
     * pending; onTouchEvent applies it and resets it to -1 on ACTION_UP.
     */
    private float seekTarget = -1;

    public FlexVideoView(Context context) {
        this(context, null);
    }

    public FlexVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A MediaPlayerListener told only of what most screens need, without the player: prepared,
     * completed, buffering started and ended (from the info codes), and errors.
     */
    public static class SimpleMediaPlayerListener implements MediaPlayerListener {
        public void onPrepared() {
        }

        public void onCompletion() {
        }

        public void onBufferingStart() {
        }

        public void onBufferingEnd() {
        }

        /**
         * The extra arrives as Object here; the IMediaPlayer form below passes its int extra
         * boxed.
         */
        public boolean onError(int errorCode, Object extras) {
            return false;
        }

        @Override
        public void onMediaPlayerCreated() {
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            onPrepared();
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            onCompletion();
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Other info codes are ignored. Returning false leaves them reported as not handled.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                onBufferingStart();
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                onBufferingEnd();
            }
            return false;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return onError(what, extra);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        }
    }

    /** Told when playback starts or pauses. */
    public interface OnStateListener {
        void onStarted();

        void onPaused();
    }

    private OnStateListener stateListener;

    public void setOnStateListener(OnStateListener listener) {
        this.stateListener = listener;
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        // The controller gets this view as its player, so its controls call start, pause and
        // seekTo here.
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setVideoGestureListener(Activity activity, VideoGestureListener gestureListener) {
        this.gestureListener = gestureListener;
        // Without a call to this method, gestureDetector stays null and onTouchEvent falls back to
        // the default handling.
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true or the GestureDetector drops the rest of the gesture. It
                // also snapshots the volume used as the base for vertical drags.
                if (audioManager != null) {
                    dragStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (FlexVideoView.this.gestureListener != null) {
                    FlexVideoView.this.gestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the gesture's down event, so the drag is measured from where it began. The
                // per-step distanceX and distanceY are not used.
                onDrag(e1, e2);
                return true;
            }
        });
    }

    /** A drag from e1 to e2: along the width it picks a time, along the height a volume. */
    private void onDrag(MotionEvent e1, MotionEvent e2) {
        // Stops when there is no down event or no listener, and when the view is not laid out yet,
        // so the width and height divisions below never divide by zero.
        if (e1 == null || gestureListener == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The larger displacement picks the direction; a tie counts as horizontal.
        if (Math.abs(dx) >= Math.abs(dy)) {
            float total = getDuration();
            // Example: width 1000 px, duration 60000 ms, position 10000 ms, dx +250 gives 10000 +
            // 0.25 × 60000 = 25000 ms, then clamped to 0..duration. While not playable, both
            // duration and position read as 0.
            float target = getCurrentPosition() + dx / getWidth() * total;
            seekTarget = Math.max(0, Math.min(total, target));
            gestureListener.onHorizontalScroll(e2, seekTarget, total);
        } else if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int now = dragStartVolume;
            // Dragging up (negative dy) raises the volume. Example: height 800, max 15, start
            // volume 5, dy -400 gives 5 + round(0.5 × 15) = 5 + 8 = 13, then clamped to 0..max; no
            // flags are passed.
            int volume = Math.max(0, Math.min(max, now + Math.round(-dy / getHeight() * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Reports the volume as a fraction from 0 to 1. A max of zero reports 0 instead of
            // dividing by zero.
            gestureListener.onVerticalScroll(e2, max == 0 ? 0 : (float) volume / max);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // The seek happens only when the finger lifts, so onHorizontalScroll can preview the
        // target without seeking on every move.
        if (event.getAction() == MotionEvent.ACTION_UP && seekTarget >= 0) {
            seekTo((long) seekTarget);
            seekTarget = -1;
        }
        return handled;
    }

    /** Drops the current player and prepares the address; playback starts on start(). */
    public void setVideoPath(String path) {
        // Tearing down the old player also clears startWhenPrepared, so a start() made before this
        // call is dropped.
        release();
        bufferPercentage = 0;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        if (listener != null) {
            // The listener is told before any callback is wired or the source is set.
            listener.onMediaPlayerCreated();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                state = STATE_PREPARED;
                // The pending seek runs before the listener hears of preparation and before any
                // deferred start.
                if (seekWhenPrepared > 0) {
                    m.seekTo((int) seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (listener != null) {
                    listener.onPrepared(FlexVideoView.this);
                }
                if (startWhenPrepared) {
                    // start() now passes isInPlaybackState because state was just set to PREPARED.
                    start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                // A completion that follows an error is ignored, so the error state is kept.
                if (state == STATE_ERROR) {
                    return;
                }
                state = STATE_COMPLETED;
                startWhenPrepared = false;
                if (listener != null) {
                    listener.onCompletion(FlexVideoView.this);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                // The result tells MediaPlayer whether the error was handled. When it returns
                // false, the platform also calls the completion listener, which the check above
                // then ignores.
                return reportError(what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                return listener != null && listener.onInfo(FlexVideoView.this, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                bufferPercentage = percent;
                if (listener != null) {
                    listener.onBufferingUpdate(FlexVideoView.this, percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer m) {
                if (listener != null) {
                    listener.onSeekComplete(FlexVideoView.this);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                if (listener != null) {
                    // The platform callback carries no sample aspect ratio, so 1/1 is passed.
                    listener.onVideoSizeChanged(FlexVideoView.this, width, height, 1, 1);
                }
            }
        });
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(path);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setScreenOnWhilePlaying(true);
            // Set before prepareAsync so the prepared callback moves the state from PREPARING.
            state = STATE_PREPARING;
            mp.prepareAsync();
        } catch (Exception e) {
            // A bad address or a player refusing it is reported like a playback error.
            post(new Runnable() {
                @Override
                public void run() {
                    // Posted, so the listener hears of the error after setVideoPath has returned
                    // rather than during it.
                    reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    /**
     * Returns whether the listener handled the error, and false when there is no listener.
     */
    private boolean reportError(int what, int extra) {
        state = STATE_ERROR;
        startWhenPrepared = false;
        if (controller != null) {
            controller.hide();
        }
        return listener != null && listener.onError(this, what, extra);
    }

    public boolean isInPlaybackState() {
        // Outside these states, start and seekTo are deferred and duration and position read as 0,
        // so the player is not called.
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
            startWhenPrepared = false;
            if (stateListener != null) {
                stateListener.onStarted();
            }
        } else {
            // The prepared callback will call start() again once the player is ready.
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // When nothing is playing this does nothing, but it still cancels a pending deferred
        // start.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
            if (stateListener != null) {
                stateListener.onPaused();
            }
        }
        startWhenPrepared = false;
    }

    /** Stops and releases the player; a later play needs setVideoPath again. */
    public void stopPlayback() {
        release();
    }

    private void release() {
        if (player != null) {
            // seekWhenPrepared is cleared only when a player existed. The state becomes IDLE
            // either way.
            player.reset();
            player.release();
            player = null;
            seekWhenPrepared = 0;
        }
        state = STATE_IDLE;
        startWhenPrepared = false;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            player.seekTo((int) pos);
        } else {
            seekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Unlike the other getters, this needs only a player, so it also reports while preparing.
        return player != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A player created before the surface existed gets its display here.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Losing the surface also releases the player, so playback cannot resume on a new surface
        // until setVideoPath is called again.
        release();
    }
}
