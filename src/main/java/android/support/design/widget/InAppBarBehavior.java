package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo pickers' app bar behavior (the crop view above the photo grid): AppBarLayout's own
 * behavior that can expand or collapse the bar it lays out.
 */
public class InAppBarBehavior extends AppBarLayout.Behavior {

    private AppBarLayout appBarLayout;

    public InAppBarBehavior() {
    }

    public InAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        appBarLayout = abl;
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    /** Expands (true) or collapses the bar, animated or at once. */
    public void setExpanded(boolean expanded, boolean animate) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded, animate);
        }
    }
}
