/*
 * Each click flips the trial activity's filter flag and updates the button icon.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.live.record.TryRecordActivity;

/**
 * Turns the trial's beauty filter on or off; the button shows which.
 */
class FilterClickListener implements View.OnClickListener {
    private final TryRecordFragment mFragment;

    FilterClickListener(TryRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() instanceof TryRecordActivity) {
            TryRecordActivity activity = (TryRecordActivity) mFragment.getActivity();
            // Reads the current value and writes its opposite, so repeated taps alternate on, off,
            // on.
            activity.setEnableFilter(!activity.getEnableFilter());
            // The icon follows the value read back after the toggle, so enabled shows the selected
            // icon and disabled the normal one.
            mFragment.btnFilter.setImageResource(activity.getEnableFilter() ? R.drawable.ic_live_filter_select : R.drawable.ic_live_filter_normal);
        }
    }
}
