/*
 * Dialog button that opens this app's page in the system settings, using a package URI built from
 * the activity's own package name.
 */
package com.evvarel.meiya.ui.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's system settings, where the camera can be allowed.
 */
class GoSettingsListener implements DialogInterface.OnClickListener {
    private final MyLiveListFragment mFragment;

    GoSettingsListener(MyLiveListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment may be detached by the time of the click, and without an activity there is
        // no package name.
        if (mFragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mFragment.getActivity().getPackageName(), null));
        mFragment.startActivity(intent);
    }
}
