/*
 * Closes the dialog, then finishes the camera fragment's host activity.
 */
package com.evvarel.meiya.ui.image.camera;

import android.content.DialogInterface;

/**
 * "Cancel" on the camera-refused dialog closes the camera.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    private final CameraFragment fragment;

    CancelClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // If the fragment is no longer attached to an activity, only the dialog closes.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
