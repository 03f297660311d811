/*
 * Receives the vertical scroll offset computed by the list view.
 */
package com.evvarel.meiya.library.list.ui;

public interface MyListViewScrollCallback {
    void onScroll(int dy);
}
