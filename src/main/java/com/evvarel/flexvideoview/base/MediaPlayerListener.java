/*
 * Gathers the ijkplayer media player callbacks into one listener type, and adds a hook for when a
 * player instance is created.
 */
package com.evvarel.flexvideoview.base;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface MediaPlayerListener extends
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    void onMediaPlayerCreated();
}
