/*
 * Opens the fragment's share controller for the current room. Until the room has arrived, the
 * click does nothing, because there is nothing to build a LiveShareObject from.
 */
package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.ui.share.object.LiveShareObject;

/**
 * Shares the room.
 */
class ShareClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    ShareClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.mLiveRoom != null) {
            mFragment.mShareController.setModel(new LiveShareObject(mFragment.mLiveRoom)).show();
        }
    }
}
