/*
 * A PhotoView whose attacher is a SquareCropPhotoAttacher. It exposes that attacher's crop rect,
 * and refreshCrop rebuilds the base matrix from the current drawable.
 */
package cn.talrolor.meiya.image.crop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SquareCropPhotoView extends PhotoView {

    public static final Logger logger = APP.loggerFactory.getLogger("SquareCropPhotoView");

    public SquareCropPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected PhotoViewAttacher createAttacher() {
        // The getAttacher cast below relies on this factory always returning a
        // SquareCropPhotoAttacher.
        return new SquareCropPhotoAttacher(this);
    }

    public void setCropRect(Rect rect) {
        getAttacher().setCropRect(rect);
    }

    /**
     * Call this after the crop rect or the drawable changes so that the layout is recomputed.
     */
    public void refreshCrop() {
        getAttacher().reapplyDrawable();
    }

    @Override
    public SquareCropPhotoAttacher getAttacher() {
        return (SquareCropPhotoAttacher) super.getAttacher();
    }
}
