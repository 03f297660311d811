// Stand-in for the TzVideoView video view (an ijkplayer-based player view in package android.media that
// no registry serves): a player device without decoder or frames. A URI answers onPrepared on the main
// thread; start() reports rendering start through onInfo; the position only moves by seekTo.
package android.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;

public class TzVideoView extends FrameLayout implements IMediaPlayer {

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private MediaController mediaController;
    private Uri uri;
    private boolean playing;
    private long position;

    public TzVideoView(Context context) {
        super(context);
    }

    public TzVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        this.position = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(TzVideoView.this);
                }
            }
        });
    }

    public Uri getVideoURI() {
        return uri;
    }

    public boolean hasSurface() {
        return isAttachedToWindow();
    }

    public void start() {
        if (uri == null || playing) {
            return;
        }
        playing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (playing && onInfoListener != null) {
                    onInfoListener.onInfo(TzVideoView.this, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = msec;
    }

    public long getCurrentPosition() {
        return position;
    }
}
