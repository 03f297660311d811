/*
 * Pull-to-refresh UI handler for the list view. Each header position change stores the current Y
 * offset and runs the list view's scroll callback. When the refresh animation completes, a list
 * still in REFRESHING returns to IDLE. Reset, prepare and begin need no action.
 */
package com.evvarel.meiya.library.list.ui;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Records the pull offset for the scroll callbacks, and returns the list to idle when the pull
 * refresh ends.
 */
class PtrUiHandlerAdapter implements PtrUIHandler {
    private final MyListView listView;

    PtrUiHandlerAdapter(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Checked so that completion in any other state, such as loading more, leaves the state
        // alone. The loaded-all flag is carried over unchanged.
        if (listView.mState == MyListView.ListState.REFRESHING) {
            listView.changeState(MyListView.ListState.IDLE, listView.mIsLoadingCompleted);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The same scroll callback also runs for list scrolling, which stores its offset in
        // mPreListViewScrollY instead.
        listView.mPrePtrScrollPosition = indicator.getCurrentPosY();
        listView.invokeOnScrollCallback();
    }
}
