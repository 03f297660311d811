/*
 * Links the pull frame's UI events to the list: position changes feed the scroll callbacks, and
 * refresh completion resets the list state.
 */
package com.evvarel.meiya.library.list.ui.rv;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Records the pull offset for the scroll callbacks, and returns the list to idle when the pull
 * refresh ends.
 */
class PtrHeaderUiHandler implements PtrUIHandler {
    private final MyRecyclerView view;

    PtrHeaderUiHandler(MyRecyclerView view) {
        this.view = view;
    }

    /**
     * Reset, prepare and begin need no action here.
     */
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
        // A pull whose refresh was refused never entered REFRESHING, so its completion leaves the
        // state alone.
        if (view.mState == MyRecyclerView.ListState.REFRESHING) {
            view.changeState(MyRecyclerView.ListState.IDLE, view.mIsLoadingCompleted);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Stored before the callbacks are invoked, so any that read mPrePtrScrollPosition see the
        // new offset.
        view.mPrePtrScrollPosition = indicator.getCurrentPosY();
        view.invokeOnScrollCallback();
    }
}
