package com.evvarel.beauty.ui.Base.widget.fresco.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that can be pinched and double-tapped to zoom (1x to 4x) and dragged while
 * zoomed; taps go to the tap listener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;

    private final Matrix transform = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private GestureDetector.SimpleOnGestureListener tapListener = new ZoomTapListener(this);
    private boolean allowTouchInterceptionWhileZoomed;
    private boolean longpressEnabled = true;
    private float lastX, lastY;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        resetTapDetector();
    }

    private void resetTapDetector() {
        tapDetector = new GestureDetector(getContext(), tapListener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
        tapDetector.setOnDoubleTapListener(tapListener);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapListener = listener != null ? listener : new ZoomTapListener(this);
        resetTapDetector();
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        tapDetector.setIsLongpressEnabled(enabled);
    }

    /** While zoomed, true lets the parent take over drags (e.g. a pager); false keeps them here. */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public float getScale() {
        float[] values = new float[9];
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public boolean isZoomed() {
        return getScale() > 1.01f;
    }

    /** Scales by factor around (focusX, focusY), kept between 1x and 4x. */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        transform.postScale(target / scale, target / scale, focusX, focusY);
        if (target <= 1f) {
            transform.reset();
        }
        limitTranslation();
        invalidate();
    }

    /** Back to 1x. */
    public void resetZoom() {
        transform.reset();
        invalidate();
    }

    private void limitTranslation() {
        float[] values = new float[9];
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        transform.setValues(values);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (isZoomed() && !allowTouchInterceptionWhileZoomed && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed() && event.getPointerCount() == 1) {
                    transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    limitTranslation();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
