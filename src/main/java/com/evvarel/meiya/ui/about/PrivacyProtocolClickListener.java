/*
 * Opens the privacy policy in the app's web screen when the link is tapped, using the page address
 * that the offline package manager gives for the privacy key.
 */
package com.evvarel.meiya.ui.about;

import android.view.View;

import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.H5PackageMap;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The privacy policy link opens its page.
 */
final class PrivacyProtocolClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    PrivacyProtocolClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address comes from OfflineManager under H5PackageMap.KEY_PRIVACY, and the fixed
        // label "隐私策略" is passed along with it.
        MyWebActivity.start(activity, OfflineManager.getInstance().getPageUrl(H5PackageMap.KEY_PRIVACY), "隐私策略");
    }
}
