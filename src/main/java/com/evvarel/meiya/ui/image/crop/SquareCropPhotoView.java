/*
 * A PhotoView whose attacher is a CropPhotoViewAttacher. createAttacher supplies it, getAttacher
 * casts it back, and the crop calls forward to it.
 */
package com.evvarel.meiya.ui.image.crop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SquareCropPhotoView extends PhotoView {

    public SquareCropPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected PhotoViewAttacher createAttacher() {
        return new CropPhotoViewAttacher(SquareCropPhotoView.this);
    }

    public void setCropRect(Rect rect) {
        getAttacher().setCropRect(rect);
    }

    public void updateBaseMatrix() {
        getAttacher().updateBaseMatrix();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CropPhotoViewAttacher getAttacher() {
        // The cast relies on createAttacher above having supplied the attacher.
        return (CropPhotoViewAttacher) super.getAttacher();
    }
}
