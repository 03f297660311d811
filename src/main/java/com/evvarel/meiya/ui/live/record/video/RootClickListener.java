/*
 * Clicks on the form's root view hide the soft keyboard.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

import com.evvarel.meiya.utils.KeyboardUtils;

/**
 * A tap beside the title closes the keyboard.
 */
class RootClickListener implements View.OnClickListener {
    private final CreateLiveRecordFragment mFragment;

    RootClickListener(CreateLiveRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Hiding needs the activity, so a detached fragment skips it.
        if (mFragment.getActivity() != null) {
            KeyboardUtils.hide(mFragment.getActivity());
        }
    }
}
