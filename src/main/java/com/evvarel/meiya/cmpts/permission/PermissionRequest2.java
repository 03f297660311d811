/*
 * Asks for external storage and phone state, from an activity only, under request code 0x201. The
 * combined outcome goes to the optional Callback; with no callback set the result is dropped.
 */
package com.evvarel.meiya.cmpts.permission;

import android.Manifest;
import android.app.Activity;

/**
 * The start's request: storage and phone state, which the app needs before its main screen.
 */
public class PermissionRequest2 extends BasePermissionRequest {

    public interface Callback {
        void onFinish(boolean success);
    }

    private static final int REQUEST_CODE = 0x201;
    private Callback mCallback;

    public PermissionRequest2(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected String[] getPermissions() {
        // Permissions already granted are left out of the system prompt by the base class, so with
        // storage granted only phone state is asked for.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    protected void onFinish(boolean allGranted) {
        if (mCallback != null) {
            mCallback.onFinish(allGranted);
        }
    }
}
