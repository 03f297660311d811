/*
 * Opens the points page in the in-app web screen, reading its URL from OfflineManager at click
 * time.
 */
package com.evvarel.meiya.ui.settings;

import android.view.View;
import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The points row opens the points page.
 */
final class MyIntegralClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    MyIntegralClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ignored when the fragment is detached, since there is no activity to start from.
        if (fragment.getActivity() != null) {
            MyWebActivity.start(fragment.getActivity(), OfflineManager.getInstance().getPointsUrl());
        }
    }
}
