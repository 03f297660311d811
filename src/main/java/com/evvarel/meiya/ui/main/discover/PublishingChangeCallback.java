package com.evvarel.meiya.ui.main.discover;

import bolts.Continuation;
import bolts.Task;

/**
 * The posts being published were read again: the list and the empty view show them.
 */
class PublishingChangeCallback implements Continuation<Void, Void> {
    private final PostsFragment mFragment;

    PublishingChangeCallback(PostsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) {
        if (mFragment.mPublishingAdapter != null && mFragment.getActivity() != null) {
            mFragment.updatePublishingPosts();
            mFragment.refreshEmpty();
        }
        return null;
    }
}
