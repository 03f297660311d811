/*
 * Bridges the host dialog's follow callback to the replay fragment. The new follow state is
 * wrapped in a fresh UserStatus and handed to refreshFollow.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.user.UserDialogFragment;

/**
 * The host's card followed or unfollowed the host: the follow button follows.
 */
class FollowListenerAdapter implements UserDialogFragment.FollowListener {
    private final ReplayLiveCommentFragment mFragment;

    FollowListenerAdapter(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onFollowStatusChanged(boolean isUserClick, boolean followStatus) {
        // isUserClick is not read, so every change refreshes the button the same way.
        UserStatus status = new UserStatus();
        status.setFollowStatus(followStatus);
        mFragment.refreshFollow(status);
    }
}
