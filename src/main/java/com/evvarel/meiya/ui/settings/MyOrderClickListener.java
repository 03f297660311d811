/*
 * Opens the orders page in the in-app web screen, looking up its URL in OfflineManager under the
 * orders key at click time.
 */
package com.evvarel.meiya.ui.settings;

import android.view.View;
import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.H5PackageMap;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The orders row opens the orders page.
 */
final class MyOrderClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    MyOrderClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ignored while the fragment is detached, since there is no activity to start from.
        if (fragment.getActivity() != null) {
            MyWebActivity.start(fragment.getActivity(), OfflineManager.getInstance().getPageUrl(H5PackageMap.KEY_ORDERS));
        }
    }
}
