/*
 * A ScrollView that passes every scroll change to an optional listener. It also reports when the
 * last child's bottom edge comes within 100 pixels of the visible bottom. The listener is kept in
 * a single field and may be null, in which case scrolling behaves as in a plain ScrollView.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TzScrollView extends ScrollView {

    public TzScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TzScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (listener != null) {
            listener.onScrollPosition(l, t, oldl, oldt);
        }
        View view = getChildAt(getChildCount() - 1);
        // This is the distance still left to scroll. For example, a child with top 0 and bottom
        // 2000 in an 800-high view at scrollY 1150 gives 50, which counts as reaching the bottom.
        int diff = (view.getBottom() - (getHeight() + getScrollY() + view.getTop()));// 判断滚动到底部

        // The bottom callback fires on every scroll step while inside the 100 pixel band, not just
        // once.
        if (diff <= 100) {
            if (listener != null) {
                listener.onReachBottom(view);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static interface OnScrollListener {

        void onScrollPosition(int l, int t, int oldl, int oldt);

        void onReachBottom(View v);

    }

    private OnScrollListener listener;

    public OnScrollListener getOnScrollListener() {
        return listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }
}
