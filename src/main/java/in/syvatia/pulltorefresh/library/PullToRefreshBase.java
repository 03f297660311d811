/*
 * Runs the pull as a small state machine over the shared fields state, currentMode, dragging and
 * initialY. onInterceptTouchEvent claims a gesture once the finger passes the touch slop while the
 * child sits at an edge the mode allows, and it records that edge. onTouchEvent then switches
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH by distance and enters REFRESHING on lift. Every
 * change passes through setState, which updates the header and tells the listeners.
 */
package in.syvatia.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout that holds a refreshable view under a header. Pulling the view down from its
 * top (or up from its end) past a threshold and letting go starts a refresh: the header shows the
 * refreshing text and the listener is told, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Neither DISABLED nor MANUAL_REFRESH_ONLY lets touch start a pull; setRefreshing still works
     * under any mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * MANUAL_REFRESHING comes from setRefreshing and REFRESHING from a completed pull;
     * isRefreshing treats both alike.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final TextView header;
    private final HeaderLabels labels = new HeaderLabels();
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The edge of the current or last pull, read by setState to pick the listener callback.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; both the slop test and the pull
     * distance are measured from it.
     */
    private float initialY;
    private boolean dragging;

    protected OnRefreshListener<T> mOnRefreshListener;
    protected OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Index -1 appends, so the header sits above the refreshable view and stays GONE while
        // RESET.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // createRefreshableView runs inside this constructor, before a subclass's own field
        // initializers, so it must rely on its arguments alone.
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the view that scrolls and gets refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept: setting one clears the other, so setState never calls
        // both.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Shows the refreshing header and tells the listener, as a pull from the start would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean notifyListener) {
        // Does nothing while already refreshing, so a second call neither re-notifies nor changes
        // currentMode.
        if (!isRefreshing()) {
            // A manual refresh counts as from the end only when the mode is exactly PULL_FROM_END;
            // BOTH and every other mode count as the start, which selects onPullDownToRefresh.
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, notifyListener);
        }
    }

    /** Ends the refresh and hides the header. */
    public void onRefreshComplete() {
        // Ignored unless refreshing; the refresh listener is not told, though the pull event
        // listener still hears RESET.
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    /** Lays the header out again after its texts changed. */
    public final void refreshLoadingViewsSize() {
        // The label setters only store text; this applies the label for the current state, which
        // changing the labels alone would not do.
        header.setText(labelFor(state));
        header.requestLayout();
    }

    private void setState(State newState, boolean notifyListener) {
        state = newState;
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
        header.setText(labelFor(state));
        header.setVisibility(state == State.RESET ? GONE : VISIBLE);
        // Listeners are told only on entering a refreshing state with notifyListener set; moves
        // between the pull states and resets never reach them.
        if (isRefreshing() && notifyListener) {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                if (currentMode == Mode.PULL_FROM_END) {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                }
            }
        }
    }

    private CharSequence labelFor(State s) {
        switch (s) {
            case PULL_TO_REFRESH:
                return labels.pull;
            case RELEASE_TO_REFRESH:
                return labels.release;
            case REFRESHING:
            case MANUAL_REFRESHING:
                return labels.refreshing;
            default:
                return "";
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, or when touch pulls are off, every touch goes to the child untouched.
        if (isRefreshing() || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down. With slop 8: dy 12 under BOTH with the
                // child at its top claims a start pull, dy -12 at the bottom an end pull, and dy 5
                // nothing yet.
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    dragging = true;
                } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        float distance = Math.abs(event.getY() - initialY);
        // Distance counts from the down point, slop included. Example: slop 8 and header line
        // height 19 give max(32, 57) = 57 pixels to reach RELEASE_TO_REFRESH.
        int threshold = Math.max(touchSlop * 4, header.getLineHeight() * 3);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                State s = distance > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                // Only real changes go to setState, so the pull event listener hears each
                // transition once rather than on every move.
                if (s != state) {
                    setState(s, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Refreshing starts only if the last move left the pull beyond the threshold;
                // dropping back under it before lifting returns to PULL_TO_REFRESH and then
                // resets.
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING, true);
                } else {
                    setState(State.RESET, false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setState(State.RESET, false);
                return true;
        }
        return true;
    }

    private class HeaderLabels implements ILoadingLayout {
        /**
         * All labels start empty, so the header shows blank text until the host sets them.
         */
        CharSequence pull = "";
        CharSequence release = "";
        CharSequence refreshing = "";

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }
}
