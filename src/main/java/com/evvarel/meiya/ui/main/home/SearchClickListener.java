/*
 * Starts the web screen on the search page URL that the offline manager resolves from its package
 * map.
 */
package com.evvarel.meiya.ui.main.home;

import android.view.View;

import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.H5PackageMap;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The search icon of the home title opens the search page.
 */
class SearchClickListener implements View.OnClickListener {
    private final HomeFragment mFragment;

    SearchClickListener(HomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity, so a tap then does nothing.
        if (mFragment.getActivity() != null) {
            MyWebActivity.start(mFragment.getActivity(), OfflineManager.getInstance().getPageUrl(H5PackageMap.KEY_SEARCH));
        }
    }
}
