/*
 * A pull-to-refresh UI hook for the user's own profile that reacts only when a refresh begins. At
 * that point it asks the fragment to reload the user and their statuses from the server; it
 * ignores every other stage.
 */
package com.evvarel.meiya.ui.main.user;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pulling the own profile down also fetches the user and the counts again from the server.
 */
class FeedListPtrHandler implements PtrUIHandler {
    private final SelfUserInfoFragment mFragment;

    FeedListPtrHandler(SelfUserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Both reloads start together; this handler neither waits for them nor completes the
        // refresh itself.
        mFragment.refreshUserInfoFromServer();
        mFragment.refreshUserStatusesFromServer();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
