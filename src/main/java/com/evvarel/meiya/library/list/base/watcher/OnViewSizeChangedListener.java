/*
 * Callback for reporting a view's new width and height after a size change.
 */
package com.evvarel.meiya.library.list.base.watcher;

import android.view.View;

public interface OnViewSizeChangedListener {
    void onViewSizeChanged(View view, int width, int height);
}
