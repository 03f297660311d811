/*
 * Composition mode for wide images: it fits the whole image inside the crop box and centres it
 * vertically, with equal gaps above and below. updateBaseMatrix stores the total gap as blankSize.
 * checkMatrixBounds then lets the top and bottom edges rest inside the crop box by that amount
 * before correcting them. Horizontal correction follows the same rules as FillAllMode.
 */
package cn.talrolor.meiya.image.crop.mode;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

public class LandscapeMode extends CompositionMode {

    public final static Logger logger = APP.loggerFactory.getLogger(LandscapeMode.class.getSimpleName());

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

        // The smaller ratio fits the longer side to the crop width; e.g. crop 600 and image
        // 1200x800 give min(0.5, 0.75) = 0.5, so the image becomes 600x400.
        float widthScale = Math.min(outerWidth / w, outerWidth / h);
        float heightScale = widthScale;

        mBaseMatrix.postScale(widthScale, heightScale);

        float scaledHeight = widthScale * h;
        // The gap is the crop width minus the scaled height, truncated: 600 - 400 = 200. Half of
        // it, by integer division, is 100, and it is added below the crop top.
        int blankSize = (int) (outerWidth - scaledHeight);
        setBlankSize(blankSize);

        mBaseMatrix.postTranslate(0, offsetY + getBlankSize() / 2);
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
            // The vertical bounds let the image sit up to blankSize inside the crop edges; e.g.
            // blankSize 200, crop 100..700 and top 400: the top exceeds 300, so deltaY = -100.
            if (rect.top > 0 && rect.top < cropRect.top) {
                if (rect.bottom < cropRect.bottom - getBlankSize()) {
                    deltaY = cropRect.bottom - getBlankSize() - rect.bottom;
                } else {
                    deltaY = 0;
                }
            } else if (rect.top > cropRect.top + getBlankSize()) {
                deltaY = cropRect.top + getBlankSize() - rect.top;
            } else if ((rect.bottom < imageViewHeight) && (rect.bottom > cropRect.bottom)) {
                deltaY = 0;
            } else if (rect.bottom < cropRect.bottom - getBlankSize()) {
                deltaY = cropRect.bottom - getBlankSize() - rect.bottom;
            }
        }

        {
            // The horizontal rules ignore blankSize, because for a wider-than-tall image the
            // scaled width equals the crop width.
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

        // Finally actually translate the matrix
        getAttacher().getSuppMatrix().postTranslate(deltaX, deltaY);
        logger.debug("checkMatrixBounds: postTranslate " + deltaX + ", " + deltaY);

        return true;
    }
}
