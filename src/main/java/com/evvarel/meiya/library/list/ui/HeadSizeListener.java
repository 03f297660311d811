/*
 * Receives head height changes and stores the new height in the list view. It then recomputes the
 * empty view's padding from that height and, when an empty view exists, asks it to lay out again
 * so the new padding takes effect.
 */
package com.evvarel.meiya.library.list.ui;

import android.view.View;

import com.evvarel.meiya.library.list.base.watcher.OnViewSizeChangedListener;

/**
 * Keeps the empty view below the head when the head's height changes.
 */
class HeadSizeListener implements OnViewSizeChangedListener {
    private final MyListView listView;

    HeadSizeListener(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onViewSizeChanged(View view, int width, int height) {
        listView.mHeadHeight = height;
        listView.setupEmptyPadding(null);
        if (listView.mEmpty != null) {
            listView.mEmpty.requestLayout();
        }
    }
}
