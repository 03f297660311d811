package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;

/**
 * A change in the list shown (published or favorites) shows it again.
 */
class FeedChangesHandler extends FeedChangesWatcher {
    private final UserInfoFragment mFragment;

    FeedChangesHandler(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (mFragment.getActivity() != null) {
            mFragment.notifyListDataSetChanged();
        }
    }
}
