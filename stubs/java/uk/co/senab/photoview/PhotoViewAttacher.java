// Stand-in for the app's modified copy of PhotoViewAttacher (see PhotoView.java): the members the
// app calls and overrides, written from the callers.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Zooms and moves the image of an ImageView through its image matrix: the base matrix fits the
 * image into the view (by the scale type), the supplementary matrix holds the user's zoom and
 * moves; the view draws base x supplementary after checkMatrixBounds has kept the image in view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /** Told where the view was tapped. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomEnabled = true;
    private OnViewTapListener viewTapListener;
    private int lastWidth;
    private int lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return viewTapListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                PointF center = getScaleCenter();
                float x = center != null ? center.x : e.getX();
                float y = center != null ? center.y : e.getY();
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // The zoom jumps straight to the next scale, where the library's attacher animates
                // it over a short time.
                suppMatrix.postScale(target / scale, target / scale, x, y);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag stops with the finger here, with no fling, unlike the library's attacher,
                // which keeps the image moving after a fast swipe.
                onDrag(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        zoomEnabled = zoomable;
        update();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // A MATRIX scale type is ignored here without error, while the library's attacher throws
        // IllegalArgumentException for it.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    /** Fits the current image again and forgets the user's zoom and moves. */
    public void update() {
        updateBaseMatrix(imageView.getDrawable());
    }

    public void updateBaseMatrix() {
        updateBaseMatrix(imageView.getDrawable());
    }

    /** The base matrix that fits the drawable into the view by the scale type; the zoom is reset. */
    protected void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        float viewWidth = getViewWidth(imageView);
        float viewHeight = getViewHeight(imageView);
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        baseMatrix.reset();
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            float widthScale = viewWidth / drawableWidth;
            float heightScale = viewHeight / drawableHeight;
            float scale;
            if (scaleType == ImageView.ScaleType.CENTER) {
                scale = 1f;
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                scale = Math.max(widthScale, heightScale);
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                scale = Math.min(1f, Math.min(widthScale, heightScale));
            } else {
                // FIT_XY, FIT_START and FIT_END all end up here as a centred, uniform fit, while
                // the library stretches for FIT_XY and aligns to the start or end for the other
                // two.
                scale = Math.min(widthScale, heightScale);
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        }
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    public void setBaseMatrix(Matrix matrix) {
        baseMatrix.set(matrix);
        checkAndDisplayMatrix();
    }

    public Matrix getSuppMatrix() {
        return suppMatrix;
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Where the drawable lands under the matrix, or null without a drawable. */
    public RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public int getViewWidth(ImageView view) {
        return view == null ? 0 : view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    public int getViewHeight(ImageView view) {
        return view == null ? 0 : view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** The point double-tap zoom keeps still; null for the tapped point. */
    protected PointF getScaleCenter() {
        return null;
    }

    /**
     * Keeps the image in view: an image smaller than the view is centred, a larger one may not
     * leave a gap at any edge. Returns false when nothing can be shown.
     */
    protected boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float viewWidth = getViewWidth(imageView);
        float viewHeight = getViewHeight(imageView);
        float deltaX = 0;
        float deltaY = 0;
        if (rect.height() <= viewHeight) {
            // An image shorter than the view is always centred, while the library pins it to the
            // top or bottom for FIT_START and FIT_END.
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (!zoomEnabled) {
            return;
        }
        float scale = getScale();
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            // The scale is clamped to the range at once, while the library lets a pinch go below
            // the minimum and animates it back when the fingers lift.
            float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            suppMatrix.postScale(next / scale, next / scale, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    /** A move, zoom and turn of two fingers together; the zoom and move are applied, the turn is not. */
    public void onTransform(float dX, float dY, float scaleFactor, float degrees) {
        onDrag(dX, dY);
        onScale(scaleFactor, getViewWidth(imageView) / 2f, getViewHeight(imageView) / 2f);
    }

    protected void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (v.getParent() != null) {
            // The parent may intercept touches whenever the image is not zoomed, while the library
            // disallows interception on each touch down and allows it again only when a drag
            // reaches an image edge.
            v.getParent().requestDisallowInterceptTouchEvent(zoomEnabled && getScale() > MIN_SCALE);
        }
        boolean handled = false;
        if (zoomEnabled) {
            handled = scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled || zoomEnabled;
    }

    @Override
    public void onGlobalLayout() {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            updateBaseMatrix(imageView.getDrawable());
        }
    }
}
