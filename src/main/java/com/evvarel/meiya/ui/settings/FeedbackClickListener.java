/*
 * Opens the feedback screen through FeedbackActivity.start when the feedback row is clicked.
 */
package com.evvarel.meiya.ui.settings;

import android.view.View;
import com.evvarel.meiya.ui.feedback.FeedbackActivity;

/**
 * The feedback row opens the feedback screen.
 */
final class FeedbackClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    FeedbackClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Skipped when the fragment is detached and has no activity to start from.
        if (fragment.getActivity() != null) {
            FeedbackActivity.start(fragment.getActivity());
        }
    }
}
