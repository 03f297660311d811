package com.evvarel.beauty.ui.pickphoto.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.util.RectUtils;
import com.yalantis.ucrop.view.CropImageView;

/**
 * uCrop's crop image view that remembers its source uri and crop rect, and crops through
 * BitmapCropTask into a given output uri.
 */
public class CustomCropImageView extends CropImageView {

    private Uri imageUri;
    private final RectF cropRect = new RectF();
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;

    public CustomCropImageView(Context context) {
        super(context);
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        onInit();
    }

    /**
     * Runs once from the constructor, after the view itself is set up.
     */
    protected void onInit() {
    }

    @Override
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        this.imageUri = imageUri;
        super.setImageUri(imageUri, outputUri);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public void setCropRect(RectF cropRect) {
        this.cropRect.set(cropRect);
        super.setCropRect(cropRect);
    }

    @Override
    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
        super.setMaxResultImageSizeX(maxResultImageSizeX);
    }

    @Override
    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
        super.setMaxResultImageSizeY(maxResultImageSizeY);
    }

    /**
     * Moves and scales the image back over the crop bounds; onlyWhenLoaded skips this until the
     * bitmap is laid out.
     */
    public void setImageToWrapCropBounds(boolean onlyWhenLoaded, boolean animate) {
        if (onlyWhenLoaded && !mBitmapLaidOut) {
            return;
        }
        setImageToWrapCropBounds(animate);
    }

    @Override
    public boolean isImageWrapCropBounds() {
        return super.isImageWrapCropBounds();
    }

    @Override
    public void processStyledAttributes(TypedArray a) {
        super.processStyledAttributes(a);
    }

    /**
     * Scales to the given absolute scale around the centre of the crop frame, within min and max.
     */
    public void zoomToScale(float scale) {
        float current = getCurrentScale();
        if (current == 0) {
            return;
        }
        postScale(scale / current, cropRect.centerX(), cropRect.centerY());
    }

    /**
     * Crops what the frame shows and writes it to outputUri; the callback runs on the main thread.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, Uri outputUri, CropCallback callback) {
        cancelAllAnimations();
        setImageToWrapCropBounds(false);
        new BitmapCropTask(getContext(), getViewBitmap(), new RectF(cropRect), RectUtils.trapToRect(mCurrentImageCorners),
                getCurrentScale(), getCurrentAngle(), maxResultImageSizeX, maxResultImageSizeY,
                compressFormat, compressQuality, outputUri, callback).execute();
    }
}
