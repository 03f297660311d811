package com.evvarel.meiya.ui.live.comment;

import android.view.View;

/**
 * Back arrow: as the back key (a recording host is asked first).
 */
class BackClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    BackClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() != null) {
            mFragment.getActivity().onBackPressed();
        }
    }
}
