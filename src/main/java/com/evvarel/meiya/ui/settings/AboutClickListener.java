/*
 * Starts the about screen from the settings fragment on a click.
 */
package com.evvarel.meiya.ui.settings;

import android.content.Intent;
import android.view.View;
import com.evvarel.meiya.ui.about.AboutActivity;

/**
 * The "about" row opens the about screen.
 */
final class AboutClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to build the Intent from, so the click is dropped.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
        }
    }
}
