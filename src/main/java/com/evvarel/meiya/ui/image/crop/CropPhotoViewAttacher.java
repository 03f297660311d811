package com.evvarel.meiya.ui.image.crop;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The square crop's attacher. Once a crop rect is set the picture is fitted to it instead of to
 * the view: it covers the rect (and may not be moved off it) or, with composition on, the whole
 * picture fits inside the rect.
 */
public class CropPhotoViewAttacher extends PhotoViewAttacher {
    private Rect mCropRect;
    private boolean mComposition;

    public CropPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setCropRect(Rect rect) {
        mCropRect = rect;
    }

    public Rect getCropRect() {
        return mCropRect;
    }

    /** The view the crop is cut from. */
    public ImageView getCropImageView() {
        return getImageView();
    }

    public void enableComposition() {
        mComposition = true;
        updateBaseMatrix();
    }

    public void disableComposition() {
        mComposition = false;
        updateBaseMatrix();
    }

    @Override
    protected void updateBaseMatrix(Drawable d) {
        if (mCropRect == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || mCropRect.width() <= 0 || mCropRect.height() <= 0) {
            super.updateBaseMatrix(d);
            return;
        }
        float widthScale = (float) mCropRect.width() / d.getIntrinsicWidth();
        float heightScale = (float) mCropRect.height() / d.getIntrinsicHeight();
        float scale = mComposition ? Math.min(widthScale, heightScale) : Math.max(widthScale, heightScale);
        android.graphics.Matrix base = new android.graphics.Matrix();
        base.postScale(scale, scale);
        base.postTranslate(mCropRect.left + (mCropRect.width() - d.getIntrinsicWidth() * scale) / 2f,
                mCropRect.top + (mCropRect.height() - d.getIntrinsicHeight() * scale) / 2f);
        getSuppMatrix().reset();
        setBaseMatrix(base);
    }

    /** Without composition the picture always covers the crop rect. */
    @Override
    protected boolean checkMatrixBounds() {
        if (mCropRect == null || mComposition) {
            return super.checkMatrixBounds();
        }
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float dx = 0;
        float dy = 0;
        if (rect.left > mCropRect.left) {
            dx = mCropRect.left - rect.left;
        } else if (rect.right < mCropRect.right) {
            dx = mCropRect.right - rect.right;
        }
        if (rect.top > mCropRect.top) {
            dy = mCropRect.top - rect.top;
        } else if (rect.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - rect.bottom;
        }
        getSuppMatrix().postTranslate(dx, dy);
        return true;
    }
}
