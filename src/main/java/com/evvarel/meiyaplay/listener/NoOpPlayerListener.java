/*
 * Gives every PlayerEventListener callback an empty body, so subclasses override only the events
 * they need.
 */
package com.evvarel.meiyaplay.listener;

import com.pili.pldroid.player.PLMediaPlayer;

public class NoOpPlayerListener implements PlayerEventListener {

    @Override
    public void onPrepared(PLMediaPlayer mp, int wasPlaying) {

    }

    @Override
    public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
        // False reports the info event as not handled.
        return false;
    }

    @Override
    public void onBufferingUpdate(PLMediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(PLMediaPlayer mp) {

    }

    @Override
    public boolean onError(PLMediaPlayer mp, int errorCode) {
        // False reports the error as not handled, while LoggingPlayerListener overrides this to
        // return true.
        return false;
    }

    @Override
    public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

    }

    @Override
    public void onSeekComplete(PLMediaPlayer mp) {

    }
}
