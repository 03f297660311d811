/*
 * On click, asks the offline manager for the page address stored under the points-detail key and
 * opens it in the app's web activity.
 */
package com.evvarel.meiya.ui.user;

import android.view.View;

import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.H5PackageMap;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The points page's detail link opens the points detail page.
 */
class PointsClickListener implements View.OnClickListener {
    private final MyPointsFragment mFragment;

    PointsClickListener(MyPointsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity is null while the fragment is detached, and the click is then ignored.
        if (mFragment.getActivity() != null) {
            MyWebActivity.start(mFragment.getActivity(), OfflineManager.getInstance().getPageUrl(H5PackageMap.KEY_POINTS_DETAIL));
        }
    }
}
