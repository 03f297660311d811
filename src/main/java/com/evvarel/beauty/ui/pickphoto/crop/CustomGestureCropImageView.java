/*
 * Turns touches on the crop image into drag, pinch-scale, two-finger rotation and double-tap zoom
 * by passing each event to a GestureDetector, a ScaleGestureDetector and a RotationGestureDetector
 * created in onInit. Touches move the image only while the image URI points at a file that exists.
 * On down it cancels running animations and reports the gesture start. On up it snaps the image
 * back to cover the crop bounds, sets gestureFinished and reports the end. Scale and rotation
 * pivot on the midpoint of the first two pointers, which is stored before the detectors run.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.evvarel.baselibrary.log.Logger;
import com.yalantis.ucrop.util.RotationGestureDetector;

import java.io.File;

/**
 * 支持手势拖动、缩放、旋转和双击缩放的裁剪图片View
 */

public class CustomGestureCropImageView extends CustomCropImageView{
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotationGestureDetector rotationDetector;

    /**
     * Midpoint of the first two pointers. It is updated only while two or more fingers are down,
     * so after a gesture the last pivot stays.
     */
    private float focusX;
    private float focusY;

    private boolean rotateEnabled = true;

    private boolean scaleEnabled = true;

    /**
     * Number of double taps needed to go from the minimum scale to the maximum scale. It sets the
     * root taken in getDoubleTapTargetScale.
     */
    private int doubleTapScaleSteps = 5;

    /**
     * Set to false at the start of every touch event and set to true only after an up event has
     * been handled.
     */
    public boolean gestureFinished;

    public CustomGestureCropImageView(Context context) {
        super(context);
    }

    public CustomGestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setDoubleTapScaleSteps(int doubleTapScaleSteps) {
        this.doubleTapScaleSteps = doubleTapScaleSteps;
    }

    public int getDoubleTapScaleSteps() {
        return doubleTapScaleSteps;
    }
    //按下时取消动画并通知监听,抬起时回弹到裁剪边界并通知监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureFinished=false;
        // Without an image or with a missing file the event is still consumed, but nothing moves
        // and no listener is called.
        if (getImageUri()!=null && new File(getImageUri().getPath()).exists()) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    cancelAllAnimations();
                    if(gestureListener!=null){
                        gestureListener.onGestureStart();
                    }
                    break;
                }
            }

            // The midpoint is computed before the detectors are fed, so the scale and rotate
            // callbacks for this event use the current pivot.
            if (event.getPointerCount() > 1) {
                focusX = (event.getX(0) + event.getX(1)) / 2;
                focusY = (event.getY(0) + event.getY(1)) / 2;
            }

            // This detector is always fed, so dragging and double-tap still work when scaling or
            // rotation is turned off.
            gestureDetector.onTouchEvent(event);

            if (scaleEnabled) {
                scaleDetector.onTouchEvent(event);
            }

            if (rotateEnabled) {
                rotationDetector.onTouchEvent(event);
            }

            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                // Runs after the detectors have applied this event's movement, so the image is
                // pulled back to cover the crop area.
                super.setImageToWrapCropBounds(true,true);
                gestureFinished=true;
                if(gestureListener!=null){
                    gestureListener.onGestureEnd();
                }
            }
        }
        // Returning true on every event keeps the rest of the touch stream coming to this view,
        // even when the image is missing.
        return true;
    }

    GestureStateListener gestureListener;
    public void setOnCustomGestureCropImageViewListener(GestureStateListener listener){
        gestureListener=listener;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The detectors are built here, after the parent's init, and onTouchEvent expects them to
        // be non-null.
        initGestureDetectors();
    }

    //每次双击按 doubleTapScaleSteps 步在最小与最大缩放之间放大
    protected float getDoubleTapTargetScale() {
        float targetScale=getCurrentScale();
        float max =getMaxScale();
        float min=getMinScale();
        double powTo=1f/doubleTapScaleSteps;
        double base=(double)(max /min);
        // Multiplies the current scale by the steps-th root of max/min, with no clamping here.
        // Example: min 1, max 32, 5 steps gives a factor of 2, so each tap goes 1→2→4→8→16→32.
        targetScale*=(float)Math.pow(base,powTo);
        Logger.debug("Crop-Gesture","dts = "+targetScale+" , max = "+max+" , min = "+min);
        return targetScale;
    }

    private void initGestureDetectors() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener(), null, true);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        rotationDetector = new RotationGestureDetector(new RotateListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Applies the per-event factor around the stored two-finger midpoint rather than the
            // detector's own focus.
            postScale(detector.getScaleFactor(), focusX, focusY);
            return true;
        }
    }

    private class RotateListener extends RotationGestureDetector.SimpleOnRotationGestureListener {
        @Override
        public boolean onRotation(RotationGestureDetector rotationDetector) {
            // Rotates by the angle reported for this event, around the same midpoint used for
            // scaling.
            postRotate(rotationDetector.getAngle(), focusX, focusY);
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            //双击时以点击位置为中心缩放到目标比例
            CustomGestureCropImageView.this.zoomImageToPosition(getDoubleTapTargetScale(), e.getX(), e.getY(), 200);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are the previous position minus the current one, so negating them
            // makes the image follow the finger.
            postTranslate(-distanceX, -distanceY);
            return true;
        }

    }
}
