// Stand-in for the app's modified copy of PhotoView (uk.co.senab.photoview). The served
// com.github.chrisbanes.photoview:library 1.2.4 has no createAttacher/getAttacher hooks and keeps
// the attacher's matrix methods private, which the app's crop and browser views override; no
// registry serves a version that has them. Written from the callers; it replaces the served
// PhotoView and PhotoViewAttacher classes (the jar's other classes stay as they are).
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose image can be zoomed and moved, through the attacher createAttacher makes. */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        attacher = createAttacher();
    }

    /** Makes the attacher; subclasses return their own kind. */
    protected PhotoViewAttacher createAttacher() {
        return new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /** The scale type decides how the image first fits the view; the view itself always draws with a matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
