/*
 * Listens for layout changes on one view between start and dispose, and reports width or height
 * changes to the current listener. The started flag makes both calls idempotent: the listener is
 * added at most once and is removed only if it was added.
 */
package com.evvarel.meiya.library.list.base.watcher;

import android.view.View;

import com.evvarel.meiya.library.list.base.disposable.Disposable;

/**
 * Tells its listener whenever the watched view's width or height changes, from start until
 * dispose.
 */
public class ViewSizeWatcher implements Disposable, View.OnLayoutChangeListener {
    private final View view;
    private OnViewSizeChangedListener listener;
    private boolean started;

    public ViewSizeWatcher(View view) {
        this.view = view;
    }

    public void setListener(OnViewSizeChangedListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            view.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes come from the new and old bounds. Bounds 0,0,100,50 after 0,0,100,40 report width
        // 100 and height 50. A move that keeps the same size reports nothing.
        int width = right - left;
        int height = bottom - top;
        if ((width != oldRight - oldLeft || height != oldBottom - oldTop) && listener != null) {
            listener.onViewSizeChanged(v, width, height);
        }
    }

    @Override
    public void dispose() {
        if (started) {
            started = false;
            view.removeOnLayoutChangeListener(this);
        }
    }
}
