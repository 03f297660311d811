/*
 * Opens the host's user card as a dialog for the room's user_id. The fragment's follow listener is
 * wired into it so the card reports follow changes back.
 */
package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.ui.user.UserDialogFragment;

/**
 * The host's avatar opens the host's card, which tells back when the viewer follows.
 */
class AvatarClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    AvatarClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens before the room has loaded or once the fragment has no fragment manager.
        if (mFragment.mLiveRoom == null || mFragment.getFragmentManager() == null) {
            return;
        }
        UserDialogFragment dialog = UserDialogFragment.newInstance(mFragment.mLiveRoom.user_id, mFragment.mLiveRoom);
        dialog.setFollowListener(mFragment.mFollowListener);
        dialog.show(mFragment.getFragmentManager(), "UserDialogFragment");
    }
}
