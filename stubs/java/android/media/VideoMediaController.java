// Stand-in for the VideoMediaController controller view (package android.media, paired with
// TzVideoView; no registry serves it): holds the player it controls and the state listener; it has
// no buttons, so the listener is never called.
package android.media;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.widget.MediaController;

public class VideoMediaController extends MediaController {

    /** Told when the user pauses or starts playback from the controller. */
    public interface OnStateListener {
        void onPause();

        void onStart();
    }

    private TzVideoView player;
    private OnStateListener stateListener;

    public VideoMediaController(Context context) {
        super(context);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(TzVideoView player) {
        this.player = player;
    }

    public void setStateListener(OnStateListener listener) {
        this.stateListener = listener;
    }
}
