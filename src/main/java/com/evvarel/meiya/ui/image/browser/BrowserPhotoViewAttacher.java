package com.evvarel.meiya.ui.image.browser;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The browser's attacher: a long picture (taller than the view once as wide as the view) fills
 * the view's width and starts at its top, to be read by scrolling down; others fit as usual.
 */
public class BrowserPhotoViewAttacher extends PhotoViewAttacher {

    public BrowserPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void updateBaseMatrix(Drawable d) {
        ImageView view = getImageView();
        int viewWidth = getViewWidth(view);
        int viewHeight = getViewHeight(view);
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0
                || (float) d.getIntrinsicHeight() * viewWidth / d.getIntrinsicWidth() <= viewHeight) {
            super.updateBaseMatrix(d);
            return;
        }
        float scale = (float) viewWidth / d.getIntrinsicWidth();
        Matrix base = new Matrix();
        base.postScale(scale, scale);
        getSuppMatrix().reset();
        setBaseMatrix(base);
    }
}
