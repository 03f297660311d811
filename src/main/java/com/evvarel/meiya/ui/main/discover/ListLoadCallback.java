package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.library.list.MyListController;

/**
 * Each change of the posts list shows or hides the empty view.
 */
class ListLoadCallback implements MyListController.Callback {
    private final PostsFragment mFragment;

    ListLoadCallback(PostsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (mFragment.mPublishingAdapter != null && mFragment.getActivity() != null) {
            mFragment.refreshEmpty();
        }
    }
}
