/*
 * Provides playback controls (play/pause toggle, seek bar, time labels, optional skip buttons) for
 * a player reached through IMediaController.MediaPlayerControl. It works either embedded in a
 * layout or inside a PopupWindow. Layout and view IDs are looked up by name at runtime, and
 * bindViews wires whichever views it finds, skipping any that are absent. A single Handler runs
 * two message loops: SHOW_PROGRESS refreshes the bar and time labels once a second while the
 * controls are visible and not being dragged, and FADE_OUT calls hide() when the show timeout
 * ends. In popup mode setAnchorView must run before show(), because that is where the views are
 * inflated and bound; setMediaPlayer must come before any button, key or progress tick.
 */
package com.evvarel.meiyaplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiyaplay.listener.DelegatingSeekBarListener;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public class MediaControllerView extends FrameLayout implements IMediaController {

    /**
     * Set by setMediaPlayer; the click, key and pause-visibility paths call into it directly.
     */
    private IMediaController.MediaPlayerControl player;
    private Context context;
    private PopupWindow popupWindow;

    private ProgressBar progressBar;
    private TextView endTimeView, currentTimeView;
    /**
     * True from a show() that made the controls visible until the next hide(); show() positions
     * the popup and notifies the listener only when this is false.
     */
    private boolean showing;
    /**
     * True while the user drags the seek bar; it stops refreshProgress and the progress loop from
     * moving the thumb under the finger.
     */
    private boolean dragging;
    /**
     * Fade-out delay in milliseconds used by show(); it is static, so the zero that
     * setAnchorView(null) assigns applies to every instance.
     */
    private static int defaultTimeout = 3000;
    private final static int fadeOutAnimation = android.R.style.Animation;
    private final static int FADE_OUT = 1;
    private final static int SHOW_PROGRESS = 2;
    private int animationStyle;
    private boolean canSeek;
    /**
     * Duration cached by the last refreshProgress, used to turn seek bar values (0..1000) into
     * positions while dragging.
     */
    private long duration;
    private AudioManager audioManager;

    private ImageButton pauseButton, ffwdButton, rewButton, nextButton, prevButton;
    private int pauseDrawableId;
    private int playDrawableId;
    /**
     * Pending debounced seek from instant seeking, kept so the next drag change can cancel it.
     */
    private Runnable seekRunnable;
    private boolean instantSeeking = true;
    /**
     * True only after the AttributeSet constructor; selects visibility toggling instead of the
     * popup window.
     */
    private boolean embedded = false;
    /**
     * When true the seek bar is disabled, and setEnabled leaves it disabled.
     */
    private boolean fixedProgress = false;
    private boolean autoHideNavigationBar = false;

    private View anchorView, rootView;
    private int layoutId, pauseButtonId, progressBarId, totalTimeId, currentTimeId, prevButtonId, ffwdButtonId, nextButtonId, rewButtonId;

    /**
     * Resolves every drawable, layout and view ID by resource name in the app's own package, so
     * the host app supplies the layout; getIdentifier yields 0 for a name that does not exist.
     */
    private void loadResourceIds(Context context) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        pauseDrawableId = resources.getIdentifier("lib_fv_ic_pause", "drawable", packageName);
        playDrawableId = resources.getIdentifier("lib_fv_ic_play", "drawable", packageName);
        layoutId = resources.getIdentifier("lib_fv_media_controller", "layout", packageName);
        pauseButtonId = resources.getIdentifier("lib_btnVideoPause", "id", packageName);
        progressBarId = resources.getIdentifier("lib_pbVideoProcess", "id", packageName);
        totalTimeId = resources.getIdentifier("lib_tvTotalTime", "id", packageName);
        currentTimeId = resources.getIdentifier("lib_tvCurrentTime", "id", packageName);
        prevButtonId = resources.getIdentifier("lib_prev", "id", packageName);
        ffwdButtonId = resources.getIdentifier("lib_ffwd", "id", packageName);
        nextButtonId = resources.getIdentifier("lib_next", "id", packageName);
        rewButtonId = resources.getIdentifier("lib_rew", "id", packageName);
    }

    /**
     * The default Handler constructor binds to the constructing thread's Looper, so the view must
     * be created on a thread that has one, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    // refreshProgress returns the current position in milliseconds, or 0 when
                    // there is no player or while dragging.
                    long progress = refreshProgress();
                    if (!dragging && showing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Reschedules so the next tick lands on the next whole second of playback:
                        // at 12,340 ms the delay is 1000 - 340 = 660 ms. The loop stops once
                        // dragging or hidden; show() and drag release restart it.
                        sendMessageDelayed(msg, 1000 - (progress % 1000));
                        updatePauseVisibility();
                    }
                    break;
            }
        }
    };

    /**
     * Stores the context and its AudioManager, which the seek listener uses to mute and unmute
     * music, and resets canSeek to true; it always returns true.
     */
    private boolean attachContext(Context context) {
        canSeek = true;
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    public void setAutoHideNaivgationBar(boolean auto) {
        this.autoHideNavigationBar = auto;
    }

    /**
     * Popup-mode constructor: the window is created here but receives its content only in
     * setAnchorView.
     */
    public MediaControllerView(Context context) {
        super(context);
        loadResourceIds(context);
        if (embedded || !attachContext(context)) {
            return;
        }
        createPopupWindow();

    }

    public MediaControllerView(Context context, boolean showSeekButtons, boolean fixedProgress) {
        this(context);
        loadResourceIds(context);
        // Overrides the canSeek default set by attachContext; bindViews reads it in setAnchorView
        // to show or hide the skip buttons.
        canSeek = showSeekButtons;
        this.fixedProgress = fixedProgress;
    }

    public MediaControllerView(Context context, boolean showSeekButtons) {
        this(context);
        loadResourceIds(context);
        canSeek = showSeekButtons;
    }

    /**
     * Inflation constructor for layouts that contain this view: the view is its own root, starts
     * hidden, and binds its children in onFinishInflate once they exist.
     */
    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResourceIds(context);
        rootView = this;
        embedded = true;
        attachContext(context);
        setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // At this point rootView is set only in embedded mode; popup instances bind in
        // setAnchorView instead.
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    private void createPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        // Default popup animation until setAnimationStyle replaces it; it is applied each time the
        // popup is shown.
        animationStyle = fadeOutAnimation;
    }

    protected View inflateControls() {
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the controller itself becomes the popup's content.
        return inflater.inflate(layoutId, this);
    }

    private void bindViews(View v) {
        prevButton = (ImageButton) v.findViewById(prevButtonId);
        if (prevButton != null) {
            // The previous and next buttons are always hidden, and no listener is attached to
            // them.
            prevButton.setVisibility(View.GONE);
        }

        nextButton = (ImageButton) v.findViewById(nextButtonId);
        if (nextButton != null) {
            nextButton.setVisibility(View.GONE);
        }

        ffwdButton = (ImageButton) v.findViewById(ffwdButtonId);
        if (ffwdButton != null) {
            ffwdButton.setOnClickListener(forwardClickListener);
            // Only popup mode applies canSeek; an embedded layout keeps the visibility set in its
            // XML.
            if (!embedded) {
                ffwdButton.setVisibility(canSeek ? View.VISIBLE : View.GONE);
            }
        }

        rewButton = (ImageButton) v.findViewById(rewButtonId);
        if (rewButton != null) {
            rewButton.setOnClickListener(rewindClickListener);
            if (!embedded) {
                rewButton.setVisibility(canSeek ? View.VISIBLE : View.GONE);
            }
        }

        pauseButton = (ImageButton) v.findViewById(pauseButtonId);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }

        progressBar = (ProgressBar) v.findViewById(progressBarId);
        if (progressBar != null) {
            // Only a SeekBar accepts drags; a plain ProgressBar just displays progress.
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
                seeker.setThumbOffset(1);
            }
            // Progress is kept in thousandths of the duration, matching refreshProgress and the
            // seek listener.
            progressBar.setMax(1000);
            progressBar.setEnabled(!fixedProgress);
        }

        endTimeView = (TextView) v.findViewById(totalTimeId);
        currentTimeView = (TextView) v.findViewById(currentTimeId);
    }

    /**
     * Stores a delegate on the internal seek listener, whose callbacks each call their superclass
     * method before doing their own work.
     */
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener.setDelegate(listener);
    }

    /**
     * True: seeks follow the thumb with a 200 ms debounce and music is muted while dragging;
     * false: a single seek on release.
     */
    public void setInstantSeeking(boolean seek) {
        instantSeeking = seek;
    }


    /**
     * Disable the pause button if the stream cannot be paused.
     */
    private void updatePauseButton() {
        if (pauseButton == null) {
            return;
        }
        try {
            // If the player's class has no compatible canPause, the error is caught and the button
            // keeps its previous enabled state.
            pauseButton.setEnabled(player.canPause());
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    /**
     * Sets the animation style used for the popup controller the next time it is shown.
     *
     * @param animationStyle animation style resource
     */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * <p>Register a callback to be invoked when the media controller
     * is shown.</p>
     *
     * @param l The callback that will be run
     */
    public void setOnShownListener(OnShownListener l) {
        onShownListener = l;
    }

    /**
     * <p>Register a callback to be invoked when the media controller
     * is hidden.</p>
     *
     * @param l The callback that will be run
     */
    public void setOnHiddenListener(OnHiddenListener l) {
        onHiddenListener = l;
    }

    /**
     * Notified only by togglePlayback, that is, by pause-button clicks and the toggle keys, not by
     * the stop key.
     */
    private PlayStateListener stateListener;

    public void setOnStateListener(PlayStateListener l) {
        stateListener = l;
    }

    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;

    public interface PlayStateListener {
        void onPaused();

        void onStarted();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnShownListener {
        void onShown();
    }

    /**
     * Pulls position, duration and buffer level from the player, pushes them to the bar and
     * labels, and caches the duration for the seek math.
     */
    private long refreshProgress() {
        if (player == null || dragging) {
            return 0;
        }
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // Multiplies in long before dividing to keep precision: 30,000 ms of 120,000 ms
                // gives 250. A zero or negative duration leaves the thumb where it was.
                long pos = 1000L * currentPosition / duration;
                progressBar.setProgress((int) pos);
            }
            int buffered = player.getBufferPercentage();
            // The buffer percentage 0..100 is scaled to the 0..1000 range: 45% becomes 450.
            progressBar.setSecondaryProgress(buffered * 10);
        }
        this.duration = duration;
        if (endTimeView != null) {
            endTimeView.setText(formatTime(this.duration));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(currentPosition));
        }
        return currentPosition;
    }

    /**
     * Handles user drags on the seek bar; the progress loop is paused from touch-down until
     * release.
     */
    private DelegatingSeekBarListener seekBarListener = new DelegatingSeekBarListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            super.onStartTrackingTouch(bar);
            dragging = true;
            // Keep the controller visible and stop progress updates while dragging
            show(60 * 60 * 1000);
            handler.removeMessages(SHOW_PROGRESS);

            // Music stays muted until release, where onStopTrackingTouch unmutes it
            // unconditionally.
            if (instantSeeking) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            super.onProgressChanged(bar, progress, fromuser);
            // Changes made by refreshProgress arrive with fromuser false and are ignored.
            if (!fromuser) {
                return;
            }
            // Maps the thumb value to milliseconds with the cached duration: progress 250 of a
            // 120,000 ms video gives 30,000 ms.
            final long newposition = (duration * progress) / 1000L;
            String time = formatTime(newposition);
            if (instantSeeking) {
                // Debounce: each move cancels the pending seek and posts a new one 200 ms later,
                // so only a position the thumb rests on for 200 ms is sought.
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        player.seekTo(newposition);
                    }
                };
                handler.postDelayed(seekRunnable, 200);
            }
            // The label shows the target time during the drag, even before any seek has been made.
            if (currentTimeView != null) {
                currentTimeView.setText(time);
            }
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            super.onStopTrackingTouch(bar);
            if (!instantSeeking) {
                // Without instant seeking, this is the only seek, taken from the thumb's final
                // value.
                player.seekTo((duration * bar.getProgress()) / 1000L);
            }
            show(defaultTimeout);
            // Drops the SHOW_PROGRESS that show() just queued, so the first refresh after release
            // comes one second later from the restarted loop.
            handler.removeMessages(SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            dragging = false;
            handler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };


    /**
     * Formats milliseconds as MM:SS, or as HH:MM:SS from one hour up: 3,725,000 ms gives
     * "01:02:05" and 65,000 ms gives "01:05". Locale.US keeps the digits ASCII.
     */
    private static String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        String text;
        if (hours > 0) {
            text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            text = String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
        return text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the controls restarts the fade-out timer; returning true consumes the
        // event.
        show(defaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Extends visibility but returns false, so the trackball event is not consumed.
        show(defaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Only the first press toggles playback; held-key repeats fall through to the generic
        // branch below.
        if (event.getRepeatCount() == 0
            && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayback();
            show(defaultTimeout);
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Stop pauses only a playing player and does not notify stateListener.
            if (player.isPlaying()) {
                player.pause();
                updatePauseVisibility();
            }
        } else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            // Other keys keep the controls up and go to normal dispatch, which decides the return
            // value.
            show(defaultTimeout);
            handled = super.dispatchKeyEvent(event);
        } else {
            // Back and menu hide the controls and are reported as handled, so they are not passed
            // on.
            hide();
        }
        return handled;
    }

    /**
     * Hides the pause button while the player is playing.
     */
    private void updatePauseVisibility() {
        // In popup mode rootView stays null until setAnchorView, so no views are bound yet.
        if (rootView == null || pauseButton == null) {
            return;
        }
        // The pause button is visible only while playback is paused.
        if (player.isPlaying()) {
            pauseButton.setVisibility(GONE);
        } else {
            pauseButton.setVisibility(VISIBLE);
        }
    }

    /** Shows the controls until hide() or the next timed show(). */
    public void keepShowing() {
        // A zero timeout schedules no fade-out, and cancelHide drops any fade-out already pending.
        show(0);
        cancelHide();
    }

    public void cancelHide() {
        handler.removeMessages(FADE_OUT);
    }

    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            togglePlayback();
            show(defaultTimeout);
        }
    };

    /**
     * Chooses pause or start from isPlaying, then tells stateListener which one happened.
     */
    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            if (stateListener != null) {
                stateListener.onPaused();
            }
        } else {
            player.start();
            if (stateListener != null) {
                stateListener.onStarted();
            }
        }

        updatePauseVisibility();
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        if (anchorView == null) {
            defaultTimeout = 0;
        }
        if (!embedded) {
            // Clears children from an earlier call so that repeated anchoring does not stack
            // layouts.
            removeAllViews();
            rootView = inflateControls();
            popupWindow.setContentView(rootView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        // Rebinding also resets the listeners and the skip-button visibility from the current
        // canSeek.
        bindViews(rootView);

    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        this.player = player;
        // Syncs the pause button with the new player's state right away.
        updatePauseVisibility();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }
        // A fixed progress bar stays disabled regardless of the enabled argument.
        if (progressBar != null && !fixedProgress) {
            progressBar.setEnabled(enabled);
        }
        // Runs after enabling, so a player that cannot pause disables the pause button again.
        updatePauseButton();
        super.setEnabled(enabled);
    }


    @Override
    public void show() {
        show(defaultTimeout);
    }


    @Override
    public void show(int timeout) {
        // Positioning and the shown callback happen only on the hidden-to-shown transition; repeat
        // calls just refresh and re-arm the timer.
        if (!showing) {
            if (anchorView != null) {
                // Restores the system bars only when the anchor is attached to a window, auto-hide
                // is on and the API level is at least 14.
                if (anchorView.getWindowToken() != null && autoHideNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updatePauseButton();
            if (embedded) {
                setVisibility(VISIBLE);
            } else {

                int[] location = new int[2];
                if (anchorView != null) {
                    anchorView.getLocationOnScreen(location);
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);
                    // The popup sits at the bottom of the window with x set to the anchor's left
                    // screen edge and y at 0.
                    VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.BOTTOM, anchorRect.left, 0);
                } else {
                    // Without an anchor, location stays {0, 0}, so the popup is shown against
                    // rootView at x 0.
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + rootView.getWidth(), location[1] + rootView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);
                    VdsAgent.showAtLocation(popupWindow, rootView, Gravity.BOTTOM, anchorRect.left, 0);
                }

            }
            showing = true;
            if (onShownListener != null) {
                onShownListener.onShown();
            }
        }
        updatePauseVisibility();
        // Starts the progress loop at once; it reposts itself while showing.
        handler.sendEmptyMessage(SHOW_PROGRESS);

        // A zero timeout keeps any earlier fade-out; otherwise the old one is replaced, so
        // show(3000) called two seconds after an earlier show(3000) hides five seconds after the
        // first call.
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        if (showing) {
            // Mirrors show() by hiding the navigation bar under the same settings, but without the
            // window-token check.
            if (anchorView != null && autoHideNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            try {
                handler.removeMessages(SHOW_PROGRESS);
                if (embedded) {
                    setVisibility(GONE);
                } else {
                    popupWindow.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                // Dismissing a popup whose window is already gone throws this exception; it is
                // logged, and the state below is still reset.
                Log.d("MyMediaController", "MediaController already removed");
            }
            showing = false;
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    private View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Steps back 5 s from the current position (65,000 ms becomes 60,000) and refreshes
            // the bar immediately instead of waiting for the next tick.
            long pos = player.getCurrentPosition();
            pos -= 5000; // milliseconds
            player.seekTo(pos);
            refreshProgress();
            show(defaultTimeout);
        }
    };

    private View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Steps forward 15 s, so 65,000 ms becomes 80,000 ms, with the same immediate refresh.
            long pos = player.getCurrentPosition();
            pos += 15000; // milliseconds
            player.seekTo(pos);
            refreshProgress();
            show(defaultTimeout);
        }
    };
}
