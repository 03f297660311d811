/*
 * Sits between the player and one optional PlayerEventListener. Each player callback is optionally
 * written to the log under the "Video" tag and then passed on unchanged to the listener set with
 * setListener, so the player-facing object never has to change when the receiver does.
 */
package com.evvarel.meiyaplay.listener;

import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;

public class LoggingPlayerListener extends NoOpPlayerListener {

    private static final String TAG = "Video";

    private PlayerEventListener listener;
    /**
     * The true initializer is always overwritten by a constructor. The no-argument constructor
     * passes false, so logging is off unless true is given explicitly.
     */
    private boolean debug = true;

    public LoggingPlayerListener(boolean debug) {
        this.debug = debug;
    }

    public LoggingPlayerListener() {
        this(false);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(PLMediaPlayer mp, int wasPlaying) {
        if (debug) Log.d(TAG, "onPrepared: ");
        if (listener != null) listener.onPrepared(mp, wasPlaying);
    }

    @Override
    public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
        if (debug) Log.d(TAG, "onInfo: " + what + ", " + extra);
        if (listener != null) listener.onInfo(mp, what, extra);
        // Returns true whatever the forwarded listener returns, because its result is discarded.
        return true;
    }

    @Override
    public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
        if (debug) Log.d(TAG, "onBufferingUpdate: " + percent);
        if (listener != null) listener.onBufferingUpdate(mp, percent);
    }

    @Override
    public void onCompletion(PLMediaPlayer mp) {
        if (debug) Log.d(TAG, "onCompletion: ");
        if (listener != null) listener.onCompletion(mp);
    }

    @Override
    public boolean onError(PLMediaPlayer mp, int errorCode) {
        if (debug) Log.e(TAG, "onError: " + errorCode);
        if (listener != null) listener.onError(mp, errorCode);
        // As in onInfo, the error is reported as handled and the listener's own return value is
        // ignored.
        return true;
    }

    @Override
    public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (debug) Log.d(TAG, "onVideoSizeChanged: (" + width + ", " + height + ")");
        if (listener != null) listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
    }

    @Override
    public void onSeekComplete(PLMediaPlayer mp) {
        // The inherited onSeekComplete has an empty body, so this call adds nothing at present.
        super.onSeekComplete(mp);

        if (debug) Log.d(TAG, "onSeekComplete: ");
        if (listener != null) listener.onSeekComplete(mp);
    }
}
