// Stand-in for the StickyScrollViewItems library's StickyScrollView
// (com.emilsjolander.components.StickyScrollViewItems), which no registry serves: the constructors
// the app calls. It scrolls like a ScrollView; children tagged "sticky" scroll with the rest
// instead of being pinned to the top.
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {
    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called after a child's "sticky" tag changed; with no pinning here it only redraws. */
    public void notifyStickyAttributeChanged() {
        invalidate();
    }
}
