/*
 * Redraws the fragment's published and favorites adapters, then refreshes the header's empty view.
 * Each step is skipped while its field is still null, so the runnable may run before setup has
 * finished.
 */
package com.evvarel.meiya.ui.main.user;

/**
 * Shows both lists again and updates the empty view (on the UI thread).
 */
class PostChangesHandler implements Runnable {
    private final UserInfoFragment mFragment;

    PostChangesHandler(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.mUserPublishedAdapter != null) {
            mFragment.mUserPublishedAdapter.notifyDataSetChanged();
        }
        if (mFragment.mUserInfoFeedListAdapter != null) {
            mFragment.mUserInfoFeedListAdapter.notifyDataSetChanged();
        }
        if (mFragment.mBaseUserInfoHeaderPresenter != null) {
            mFragment.mBaseUserInfoHeaderPresenter.updateEmptyView();
        }
    }
}
