package com.evvarel.beauty.ui.pickphoto.crop;

import com.yalantis.ucrop.view.TransformImageView;

/**
 * Holds the load, scale and rotate callback of the crop image view (CustomCropImageView builds on
 * uCrop's TransformImageView, which reports these events).
 */
public final class CustomTransformImageView {

    private CustomTransformImageView() {
    }

    /**
     * onLoadComplete and onLoadFailure follow setImageUri; onScale and onRotate follow every change of
     * the image matrix.
     */
    public interface TransformImageListener extends TransformImageView.TransformImageListener {
    }
}
