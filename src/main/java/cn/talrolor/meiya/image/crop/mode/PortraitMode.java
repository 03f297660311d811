/*
 * Composition mode for tall or square images: it fits the whole image inside the crop box and
 * centres it horizontally, with equal gaps at the sides. updateBaseMatrix stores the total gap as
 * blankSize. checkMatrixBounds lets the left and right edges rest inside the crop box by that
 * amount. Vertical correction follows the same rules as FillAllMode.
 */
package cn.talrolor.meiya.image.crop.mode;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

public class PortraitMode extends CompositionMode {

    public final static Logger logger = APP.loggerFactory.getLogger(PortraitMode.class.getSimpleName());

    @Override
    public void updateBaseMatrix(Drawable d) {
        float w, h;

        // Expects a non-null drawable and a crop rect already set on the attacher.
        w = d.getIntrinsicWidth();
        h = d.getIntrinsicHeight();

        Matrix mBaseMatrix = new Matrix();
        Rect cropRect = getAttacher().getCropRect();

        float offsetY = cropRect.top;

        float outerWidth = cropRect.width();

        // The smaller ratio fits the taller side; e.g. crop 600 and image 800x1200 give min(0.75,
        // 0.5) = 0.5, so the image becomes 400x600.
        float widthScale = Math.min(outerWidth / w, outerWidth / h);
        float heightScale = widthScale;

        mBaseMatrix.postScale(widthScale, heightScale);

        float scaledWidth = w * widthScale;
        // The gap is the crop width minus the scaled width, 600 - 400 = 200; half of it, by
        // integer division, shifts the image right by 100.
        int blankSize = (int) (outerWidth - scaledWidth);
        setBlankSize(blankSize);

        mBaseMatrix.postTranslate(getBlankSize() / 2, offsetY);

        getAttacher().setBaseMatrix(mBaseMatrix);

        logger.debug("updateBaseMatrix: BlankSize " + getBlankSize());
    }

    @Override
    public boolean checkMatrixBounds() {
        float deltaX = 0, deltaY = 0;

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
        final float viewDisplayHeight = rect.height(), viewDisplayWidth = rect.width();

        //Y方向满足Crop范围
        {
            // The vertical rules use the crop edges directly, since the scaled height of a tall
            // image equals the crop width.
            if (rect.top > 0 && rect.top < cropRect.top) {
                if (rect.bottom < cropRect.bottom) {
                    deltaY = cropRect.bottom - rect.bottom;
                } else {
                    deltaY = 0;
                }
            } else if (rect.top > cropRect.top) {
                deltaY = cropRect.top - rect.top;
            } else if ((rect.bottom < imageViewHeight) && (rect.bottom > cropRect.bottom)) {
                deltaY = 0;
            } else if (rect.bottom < cropRect.bottom) {
                deltaY = cropRect.bottom - rect.bottom;
            }
        }

        {
            // The horizontal bounds mirror LandscapeMode's vertical ones, offset by blankSize;
            // e.g. blankSize 200, crop left 100 and image left 350: the left edge exceeds 300, so
            // deltaX = -50.
            if (rect.left > 0 && rect.left < cropRect.left + getBlankSize()) {
                if (rect.right < cropRect.right - getBlankSize()) {
                    deltaX = cropRect.right - getBlankSize() - rect.right;
                }
            } else if (rect.left > cropRect.left + getBlankSize()) {
                deltaX = cropRect.left + getBlankSize() - rect.left;
            } else if ((rect.right < imageViewWidth) && (rect.right > cropRect.right)) {
                deltaX = 0;
            } else if (rect.right < cropRect.right - getBlankSize()) {
                deltaX = cropRect.right - getBlankSize() - rect.right;
            }
        }

        // Finally actually translate the matrix
        getAttacher().getSuppMatrix().postTranslate(deltaX, deltaY);
        logger.debug("checkMatrixBounds: postTranslate " + deltaX + ", " + deltaY);

        return true;
    }
}
