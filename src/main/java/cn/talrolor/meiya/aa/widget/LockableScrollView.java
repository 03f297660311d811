/*
 * A ScrollView whose drag scrolling can be switched off. While disabled it declines the start of a
 * touch gesture and never intercepts touches from its children. It also reports each change of
 * scroll position to an optional listener.
 */
package cn.talrolor.meiya.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    // true 如果可以滚动 滚动，否则 false
    private boolean scrollingEnabled = true;
    private OnScrollListener scrollListener;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When disabled, ACTION_DOWN returns false, so the view declines the gesture;
                // every other action always goes to ScrollView.
                result = scrollingEnabled ? super.onTouchEvent(ev) : scrollingEnabled;
                break;

            default:
                result = super.onTouchEvent(ev);
        }
        return result;
    }

    /**
     * Short-circuits, so ScrollView's intercept logic does not even run while scrolling is
     * disabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁用滚动时不拦截滑动
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Called before ScrollView's own handling, with the new offsets (l, t) and the previous
        // ones (oldl, oldt).
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public interface OnScrollListener {

        void onScrolled(int l, int t, int oldl, int oldt);
    }

}
