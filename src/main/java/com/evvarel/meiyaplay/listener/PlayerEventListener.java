/*
 * Merges the seven PLMediaPlayer callback interfaces into one type, so a single object can be
 * registered for all player events.
 */
package com.evvarel.meiyaplay.listener;

import com.pili.pldroid.player.PLMediaPlayer;

public interface PlayerEventListener
        extends PLMediaPlayer.OnBufferingUpdateListener,
        PLMediaPlayer.OnCompletionListener,
        PLMediaPlayer.OnErrorListener,
        PLMediaPlayer.OnInfoListener,
        PLMediaPlayer.OnPreparedListener,
        PLMediaPlayer.OnSeekCompleteListener,
        PLMediaPlayer.OnVideoSizeChangedListener {
}
