/*
 * Composition mode that scales an image to cover the crop box and pulls its edges back toward the
 * crop box. updateBaseMatrix scales by the larger crop-to-image ratio and shifts the image to the
 * crop top. checkMatrixBounds reads the displayed rectangle and appends a corrective translation
 * to the attacher's supplementary matrix. refresh instead picks a landscape or portrait mode by
 * the drawable's shape.
 */
package cn.talrolor.meiya.image.crop.mode;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

public class FillAllMode extends CompositionMode {

    public static final Logger logger = APP.loggerFactory.getLogger("FillAllMode");

    public FillAllMode() {
    }

    @Override
    public boolean checkMatrixBounds() {

        float deltaX;
        float deltaY;

        // A missing view, display rect or crop rect returns false and leaves the matrix untouched.
        final ImageView imageView = getAttacher().getImageView();
        if (null == imageView) {
            return false;
        }

        final RectF rect = getAttacher().getDisplayRect(getAttacher().getDrawMatrix());
        if (null == rect) {
            return false;
        }

        Rect cropRect = getAttacher().getCropRect();

        if (cropRect == null) {
            return false;
        }

        final int imageViewWidth = getAttacher().getViewWidth(imageView);
        final int imageViewHeight = getAttacher().getViewHeight(imageView);
        final float height = rect.height(), width = rect.width();

        deltaX = 0;
        deltaY = 0;

        //Y方向满足Crop范围
        {
            // When the top lies between 0 and the crop top, only a bottom edge above the crop
            // bottom is pulled down; e.g. crop 100..500 and image 50..450 give deltaY 50.
            if (rect.top > 0 && rect.top < cropRect.top) {
                if (rect.bottom < cropRect.bottom) {
                    deltaY = cropRect.bottom - rect.bottom;
                } else {
                    deltaY = 0;
                }
            } else if (rect.top > cropRect.top) {
                deltaY = cropRect.top - rect.top;
            } else if ((rect.bottom < imageViewHeight) && (rect.bottom > cropRect.bottom)) {
                // A bottom edge inside the view and below the crop bottom needs no shift; the last
                // branch catches a bottom above the crop bottom when the top is at or above the
                // view top.
                deltaY = 0;
            } else if (rect.bottom < cropRect.bottom) {
                deltaY = cropRect.bottom - rect.bottom;
            }
        }

        {
            // Same rules on the horizontal axis.
            if (rect.left > 0 && rect.left < cropRect.left) {
                if (rect.right < cropRect.right) {
                    deltaX = cropRect.right - rect.right;
                }
            } else if (rect.left > cropRect.left) {
                deltaX = cropRect.left - rect.left;
            } else if ((rect.right < imageViewWidth) && (rect.right > cropRect.right)) {
                deltaX = 0;
            } else if (rect.right < cropRect.right) {
                deltaX = cropRect.right - rect.right;
            }
        }

        // An image smaller than the view on both axes is never shifted by this check.
        if (width < imageViewWidth && height < imageViewHeight) {
            deltaX = 0;
            deltaY = 0;
        }

        // Finally actually translate the matrix
        getAttacher().getSuppMatrix().postTranslate(deltaX, deltaY);
        logger.debug("checkMatrixBounds: postTranslate " + deltaX + ", " + deltaY);

        return true;
    }

    @Override
    public void updateBaseMatrix(Drawable d) {
        logger.debug("updateBaseMatrix: new");
        float w, h;
        if (d != null) {
            w = d.getIntrinsicWidth();
            h = d.getIntrinsicHeight();
        } else {
            return;
        }

        Matrix mBaseMatrix = new Matrix();
        Rect cropRect = getAttacher().getCropRect();

        float offsetY = cropRect.top;

        float cropWidth = cropRect.width();

        // The larger ratio makes the shorter side match the crop width; e.g. crop 600 and image
        // 1200x800 give max(0.5, 0.75) = 0.75, so the image becomes 900x600.
        float widthScale = cropWidth / w;
        float heightScale = cropWidth / h;

        float scale = Math.max(widthScale, heightScale);

        mBaseMatrix.postScale(scale, scale);
        // Only a vertical shift to the crop top is applied; x stays at 0.
        mBaseMatrix.postTranslate(0, offsetY);
        getAttacher().setBaseMatrix(mBaseMatrix);
    }

    @Override
    public void refresh() {
        if (getAttacher() == null || getAttacher().getImageView() == null) {
            return;
        }
        Drawable d = getAttacher().getImageView().getDrawable();
        if (d == null) {
            return;
        }

        // A wider-than-tall drawable goes to LandscapeMode, and a square or taller one to
        // PortraitMode; the temporary mode writes the attacher's base matrix, and reapplyDrawable
        // is not called here.
        if (d.getIntrinsicWidth() > d.getIntrinsicHeight()) {
            LandscapeMode mode = new LandscapeMode();
            mode.setAttacher(getAttacher());
            mode.updateBaseMatrix(d);
        } else {
            PortraitMode mode = new PortraitMode();
            mode.setAttacher(getAttacher());
            mode.updateBaseMatrix(d);
        }
    }
}
