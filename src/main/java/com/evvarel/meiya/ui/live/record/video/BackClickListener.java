package com.evvarel.meiya.ui.live.record.video;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Back arrow of a record screen's form: as the back key.
 */
class BackClickListener implements View.OnClickListener {
    private final Fragment mFragment;

    BackClickListener(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() != null) {
            mFragment.getActivity().onBackPressed();
        }
    }
}
