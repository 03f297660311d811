package com.evvarel.meiya.ui.talents;

import android.view.View;

import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.H5PackageMap;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The search icon of the recommends screen opens the user search page.
 */
class SearchClickListener implements View.OnClickListener {
    private final RecommendsActivity mActivity;

    SearchClickListener(RecommendsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        MyWebActivity.start(mActivity, OfflineManager.getInstance().getPageUrl(H5PackageMap.KEY_USERS));
    }
}
