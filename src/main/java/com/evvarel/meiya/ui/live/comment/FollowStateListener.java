/*
 * Bridges the user card's follow changes to the room. The new state is wrapped in a UserStatus and
 * handed to refreshFollow. Before that, isUserClickFollow records whether the user caused the
 * change.
 */
package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.user.UserDialogFragment;

/**
 * The host's card followed or unfollowed the host: the follow button follows.
 */
class FollowStateListener implements UserDialogFragment.FollowListener {
    private final OnlineLiveCommentFragment mFragment;

    FollowStateListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onFollowStatusChanged(boolean isUserClick, boolean followStatus) {
        UserStatus status = new UserStatus();
        status.setFollowStatus(followStatus);
        mFragment.isUserClickFollow = isUserClick;
        mFragment.refreshFollow(status);
    }
}
