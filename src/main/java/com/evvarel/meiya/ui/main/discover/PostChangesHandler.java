package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.cmpts.data.watcher.PostChangesWatcher;

/**
 * A change in the posts list shown shows it again.
 */
class PostChangesHandler extends PostChangesWatcher {
    private final PostsFragment mFragment;

    PostChangesHandler(PostsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (mFragment.mPostAdapter != null) {
            mFragment.mPostAdapter.notifyDataSetChanged();
        }
    }
}
