/*
 * A PhotoView attacher that lays out the image relative to a crop rectangle. Until setCropRect is
 * called, it keeps the library's default base matrix. After that, each updateBaseMatrix creates a
 * new FillAllMode that computes the matrix and checks its bounds, and it also applies composition
 * when that is enabled. Zooming scales around the crop centre.
 */
package cn.talrolor.meiya.image.crop;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.image.crop.mode.CompositionMode;
import cn.talrolor.meiya.image.crop.mode.FillAllMode;

import com.evvarel.logger.Logger;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.log.LogManager;

public class SquareCropPhotoAttacher extends PhotoViewAttacher {

    public static final Logger logger = APP.loggerFactory.getLogger("SquareCropPhotoAttacher");

    /**
     * Null until setCropRect is called; its presence selects the crop-based layout and the
     * crop-centred scale point.
     */
    Rect cropRect;
    CompositionMode compositionMode;
    boolean compositionEnabled = false;

    /**
     * Creates attacher instance
     *
     * @param imageView ImageView to bind attacher to
     */
    public SquareCropPhotoAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;

        LogManager.getLogger().d("SquareCropPhotoAttacher", "setCropRect:" + rect);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    protected boolean checkMatrixBounds() {
        // With no mode yet, which means no crop rect has been applied, bounds checking reports
        // false.
        if (compositionMode == null) return false;
        return compositionMode.checkMatrixBounds();
    }

    @Override
    public void onTransform(float dX, float dY, float mScaleFactor, float degrees) {

    }

    public void reapplyDrawable() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            updateBaseMatrix(d);
        }
    }

    @Override
    protected void updateBaseMatrix(Drawable d) {
        if (getCropRect() == null) {
            logger.debug("updateBaseMatrix: old ");
            super.updateBaseMatrix(d);
        } else {
            logger.debug("updateBaseMatrix: new");
            // A new mode is created on every rebuild. If composition was on, it is reapplied so
            // the toggle survives the drawable being reloaded.
            compositionMode = new FillAllMode();
            compositionMode.setAttacher(this);
            compositionMode.updateBaseMatrix(d);
            if (compositionEnabled) {
                compositionMode.refresh();
            }
        }
    }

    @Override
    public void setBaseMatrix(Matrix matrix) {
        super.setBaseMatrix(matrix);
    }

    @Override
    public RectF getDisplayRect(Matrix matrix) {
        return super.getDisplayRect(matrix);
    }

    @Override
    public int getViewWidth(ImageView imageView) {
        return super.getViewWidth(imageView);
    }

    @Override
    public int getViewHeight(ImageView imageView) {
        return super.getViewHeight(imageView);
    }

    @Override
    public Matrix getSuppMatrix() {
        return super.getSuppMatrix();
    }

    @Override
    protected PointF getScaleCenter() {
        Rect crop = getCropRect();
        if (crop == null) return null;
        // Pinch zoom is centred on the crop square instead of the touch point.
        return new PointF(crop.centerX(), crop.centerY());
    }

    public void enableComposition() {
        // Has no effect until updateBaseMatrix has run with a crop rect, because compositionMode
        // is still null before that.
        if (compositionMode != null) {
            compositionEnabled = true;
            compositionMode.refresh();
        }
    }

    public void disableComposition() {
        compositionEnabled = false;
        // The rebuild creates a fresh FillAllMode while compositionEnabled is false, so the
        // default crop layout returns.
        reapplyDrawable();
    }
}
