package com.evvarel.meiya.ui.image.camera;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The camera's title bar: left closes the camera, the title switches between the back and front
 * camera, right turns the flash on and off.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final CameraFragment fragment;

    TitleBarClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onMiddleClick() {
        fragment.mCameraID = fragment.mCameraID == fragment.getBackCameraID()
                ? fragment.getFrontCameraID() : fragment.getBackCameraID();
        fragment.restartPreview();
    }

    @Override
    public void onRightClick() {
        fragment.mFlashMode = "off".equals(fragment.mFlashMode) ? "on" : "off";
        fragment.restartPreview();
    }
}
