/*
 * Displays a PLMediaPlayer's video on this TextureView and exposes a small playback API over it.
 * The constructor creates the player and binds one LoggingPlayerListener to all of its callbacks.
 * The Surface is created and released with the texture's life cycle and is handed to the player
 * whenever the player exists. setVideoPath resets the player, sets the source and prepares it
 * asynchronously; because preparation does not start playback, start() must be called separately.
 * Every public method except setMediaPlayerListener dereferences player, which release() sets to
 * null.
 */
package com.evvarel.meiyaplay.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.evvarel.meiyaplay.listener.LoggingPlayerListener;
import com.evvarel.meiyaplay.listener.PlayerEventListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private PLMediaPlayer player;
    private Surface surface;
    /**
     * One listener instance stays bound to the player for the view's life. setMediaPlayerListener
     * only replaces the listener inside it, so no rebinding is needed.
     */
    private LoggingPlayerListener listener = new LoggingPlayerListener();

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayer();
    }

    private void initPlayer() {
        // The first call creates and configures the player. Later calls, such as those from
        // setVideoPath, reset the existing player so it can accept a new data source.
        if (player == null) {
            AVOptions options = new AVOptions();
            options.setInteger("timeout", 60 * 1 * 1000);
            options.setInteger("get-av-frame-timeout", 30 * 1000);
            options.setInteger("probesize", 128 * 1024);
            options.setInteger("mediacodec", 0);
            options.setInteger("start-on-prepared", 0);//准备完成后不自动播放

            player = new PLMediaPlayer(getContext(), options);
            // Registered once, together with the player, so that texture events keep this.surface
            // up to date from then on.
            setSurfaceTextureListener(this);
            bindListeners();
        } else {
            player.reset();
        }
    }

    private void bindListeners() {
        player.setOnPreparedListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnSeekCompleteListener(listener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface wraps each fresh texture. If setVideoPath ran earlier with a null surface,
        // this is where the player gets its output.
        this.surface = new Surface(surface);

        if (player != null) {
            player.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface is released here and a new one is made when the texture becomes available
        // again; returning true lets the view release the SurfaceTexture.
        if (player != null) {
            player.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setVideoPath(String path) {
        if (isPlaying()) {
            stop();
        }
        initPlayer();

        try {
            player.setDataSource(path);
            // surface is null until the texture becomes available; in that case
            // onSurfaceTextureAvailable attaches it later.
            player.setSurface(surface);
            // Preparation finishes asynchronously and is reported through listener.onPrepared. An
            // IOException from setDataSource skips this step and is only printed, so no callback
            // follows.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setMediaPlayerListener(PlayerEventListener listener) {
        this.listener.setListener(listener);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public void mute() {
        setVolume(0f, 0f);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        // Playback is stopped and the player is reset before it is released, and player is null
        // afterwards.
        if (isPlaying()) {
            stop();
        }
        reset();
        player.release();
        player = null;
    }
}
