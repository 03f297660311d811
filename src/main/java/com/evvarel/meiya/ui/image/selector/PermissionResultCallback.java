package com.evvarel.meiya.ui.image.selector;

import com.evvarel.meiya.cmpts.permission.PermissionRequest;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The camera cell asked for the camera: with every permission granted the camera opens, otherwise
 * the user is told it can't.
 */
class PermissionResultCallback implements PermissionRequest.Callback {
    private final ImageSelectorFragment mFragment;

    PermissionResultCallback(ImageSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onFinish(boolean allGranted) {
        if (allGranted) {
            mFragment.startCamera();
        } else {
            ToastUtils.show("没有相机权限，无法拍照");
        }
    }
}
