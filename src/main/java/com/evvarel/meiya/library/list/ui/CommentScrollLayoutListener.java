/*
 * Listens for global layout once. It ignores layout passes at the height recorded before the
 * keyboard opened, and on the first different height it unregisters itself and positions the given
 * item.
 */
package com.evvarel.meiya.library.list.ui;

import android.view.ViewTreeObserver;

/**
 * Once the list has shrunk for the keyboard, scrolls the commented item to just above the input.
 */
class CommentScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MyListView listView;
    private final int listViewHeight;
    private final int keyboardHeight;
    private final int newPosition;

    CommentScrollLayoutListener(MyListView listView, int listViewHeight, int keyboardHeight, int newPosition) {
        this.listView = listView;
        this.listViewHeight = listViewHeight;
        this.keyboardHeight = keyboardHeight;
        this.newPosition = newPosition;
    }

    @Override
    public void onGlobalLayout() {
        int height = listView.getHeight();
        if (height == listViewHeight) {
            return;
        }
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The item's top is placed at the new height minus the keyboard height, clamped at 0. For
        // example, a new height of 1200 with a keyboard of 300 puts it 900 px below the list top.
        listView.getListView().setSelectionFromTop(newPosition, Math.max(0, height - keyboardHeight));
    }
}
