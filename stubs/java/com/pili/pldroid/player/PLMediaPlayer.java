// Stand-in for the PLDroid player SDK's PLMediaPlayer (a native decoder; no registry serves it).
// A plain player device without a decoder: it keeps the state machine and the listeners, answers
// prepareAsync with onPrepared on the main thread, and plays nothing (duration 0, no frames).
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

public class PLMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.IDLE;
    private String dataSource;
    private long position;
    private boolean looping;

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public PLMediaPlayer(Context context) {
        this(context, new AVOptions());
    }

    /**
     * The context and the options are both ignored in this stub, while the SDK's player configures
     * its decoder from the options.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * The surface is dropped in this stub, so nothing is drawn, while the SDK's player renders the
     * video frames onto it.
     */
    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("setDataSource first");
        }
        state = PlayerState.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.PREPARING) {
                    return;
                }
                state = PlayerState.PREPARED;
                if (onPreparedListener != null) {
                    // The prepared time is always 0 here, since nothing is opened.
                    onPreparedListener.onPrepared(PLMediaPlayer.this, 0);
                }
            }
        });
    }

    public void start() {
        if (state == PlayerState.IDLE || state == PlayerState.PREPARING || state == PlayerState.ERROR) {
            return;
        }
        state = PlayerState.PLAYING;
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stop() {
        if (state != PlayerState.IDLE) {
            state = PlayerState.PREPARED;
        }
        position = 0;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.IDLE;
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void seekTo(long msec) {
        // Since getDuration gives 0, this clamp leaves the position at 0 for any seek target in
        // this stub, where the SDK's player seeks within the stream.
        position = Math.max(0, Math.min(msec, getDuration()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Nothing is decoded, so the length is unknown: 0.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * Fixed at 0 in this stub, like the height, since no video is decoded.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /**
     * The volume is ignored in this stub.
     */
    public void setVolume(float left, float right) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
