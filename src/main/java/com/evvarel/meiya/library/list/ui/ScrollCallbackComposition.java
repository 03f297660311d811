package com.evvarel.meiya.library.list.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each scroll offset to every added callback, in the order they were added.
 */
public class ScrollCallbackComposition implements MyListViewScrollCallback {
    private final List<MyListViewScrollCallback> callbacks = new ArrayList<>();

    public void add(MyListViewScrollCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void remove(MyListViewScrollCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onScroll(int dy) {
        for (MyListViewScrollCallback callback : callbacks) {
            callback.onScroll(dy);
        }
    }
}
