package android.support.design.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pickers' grid behavior: lays the grid out below the app bar (as
 * AppBarLayout.ScrollingViewBehavior) and scrolls a tapped photo fully into sight.
 */
public class InNestChildBehavior extends AppBarLayout.ScrollingViewBehavior {

    public InNestChildBehavior() {
    }

    public InNestChildBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls the grid so that view, one of its rows, shows whole; any other view stops the grid
     * where it is.
     */
    public void smoothScrollToView(View view, RecyclerView recyclerView) {
        recyclerView.stopScroll();
        if (view == null || view.getParent() != recyclerView) {
            return;
        }
        int top = view.getTop() - recyclerView.getPaddingTop();
        int bottom = view.getBottom() - (recyclerView.getHeight() - recyclerView.getPaddingBottom());
        if (top < 0) {
            recyclerView.smoothScrollBy(0, top);
        } else if (bottom > 0) {
            recyclerView.smoothScrollBy(0, Math.min(bottom, top));
        }
    }
}
