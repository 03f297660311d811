/*
 * Asks for camera, microphone and external storage under request code 0x202, from either an
 * activity or a fragment. When the base class finishes the request, onFinish passes the overall
 * result to the optional Callback. Only when every permission was granted does it also call
 * OnAllGrantedCallback.
 */
package com.evvarel.meiya.cmpts.permission;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The camera's request: camera, microphone and storage, for taking photos and recording live.
 */
public class PermissionRequest extends BasePermissionRequest {

    public interface Callback {
        void onFinish(boolean allGranted);
    }

    public interface OnAllGrantedCallback {
        void onAllGranted();
    }

    /**
     * Differs from PermissionRequest2's 0x201, so a system answer is matched to the right request.
     */
    private static final int REQUEST_CODE = 0x202;
    private Callback mCallback;
    private OnAllGrantedCallback mOnAllGrantedCallback;

    public PermissionRequest(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public PermissionRequest(Fragment fragment) {
        super(fragment, REQUEST_CODE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnAllGrantedCallback(OnAllGrantedCallback callback) {
        mOnAllGrantedCallback = callback;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onFinish(boolean allGranted) {
        // Both callbacks are optional; set them before starting, because a request whose
        // permissions are all granted already finishes inside start.
        if (mCallback != null) {
            mCallback.onFinish(allGranted);
        }
        // With both callbacks set, a full grant reaches Callback with true first and then
        // onAllGranted.
        if (allGranted && mOnAllGrantedCallback != null) {
            mOnAllGrantedCallback.onAllGranted();
        }
    }
}
