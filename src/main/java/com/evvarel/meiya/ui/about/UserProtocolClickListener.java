/*
 * Opens the user agreement in the app's web screen when the link is tapped, using the page address
 * that the offline package manager gives for the user-agreement key.
 */
package com.evvarel.meiya.ui.about;

import android.view.View;

import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.H5PackageMap;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * The user agreement link opens its page.
 */
final class UserProtocolClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    UserProtocolClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address comes from OfflineManager under H5PackageMap.KEY_USER_PROTOCOL, and the
        // fixed label "用户协议" is passed along with it.
        MyWebActivity.start(activity, OfflineManager.getInstance().getPageUrl(H5PackageMap.KEY_USER_PROTOCOL), "用户协议");
    }
}
