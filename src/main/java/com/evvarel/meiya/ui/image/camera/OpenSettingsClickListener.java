/*
 * Handles a button of a dialog by closing the dialog and then, only while the fragment still has
 * an activity, opening the system details page for this package.
 */
package com.evvarel.meiya.ui.image.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Settings" on the camera-refused dialog opens this app's system settings, where the camera can
 * be allowed.
 */
class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private final CameraFragment fragment;

    OpenSettingsClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getActivity is null once the fragment is detached, so then only the dialog closes.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            fragment.startActivity(intent);
            // The camera's activity is finished after settings starts, so going back does not
            // return to the camera.
            fragment.getActivity().finish();
        }
    }
}
