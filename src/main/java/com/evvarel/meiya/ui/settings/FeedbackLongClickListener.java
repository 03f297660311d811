package com.evvarel.meiya.ui.settings;

import android.content.Intent;
import android.view.View;
import com.evvarel.meiya.ui.debug.MyDebugActivity;

/**
 * A long press on the feedback row (debug builds only) opens the debug settings.
 */
final class FeedbackLongClickListener implements View.OnLongClickListener {
    private final SettingsFragment fragment;

    FeedbackLongClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (fragment.getActivity() == null) {
            return false;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), MyDebugActivity.class));
        return true;
    }
}
