/*
 * Toggles the beauty filter on the recording activity. The button icon is then set from the state
 * read back from the activity, so the icon matches what the activity holds.
 */
package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;

/**
 * The host turns the beauty filter on or off; the button shows which.
 */
class FilterClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    FilterClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Under any other activity the tap does nothing.
        if (mFragment.getActivity() instanceof LiveRecordActivity) {
            LiveRecordActivity activity = (LiveRecordActivity) mFragment.getActivity();
            activity.setEnableFilter(!activity.getEnableFilter());
            mFragment.btnFilter.setImageResource(activity.getEnableFilter() ? R.drawable.ic_live_filter_select : R.drawable.ic_live_filter_normal);
        }
    }
}
