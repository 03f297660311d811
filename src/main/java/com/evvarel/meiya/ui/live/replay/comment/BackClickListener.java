/*
 * Hands the back arrow's click to the activity's back handling. A fragment with no activity
 * ignores the click.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import android.view.View;

/**
 * Back arrow: leaves the replay.
 */
class BackClickListener implements View.OnClickListener {
    private final ReplayLiveCommentFragment mFragment;

    BackClickListener(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() != null) {
            mFragment.getActivity().onBackPressed();
        }
    }
}
