package com.evvarel.beauty.ui.Base.widget.fresco.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Default taps of a ZoomableDraweeView: a double tap zooms to 2x at the tapped point, or back to
 * 1x when zoomed; a single tap does nothing (subclasses may act on it).
 */
public class ZoomTapListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView view;

    public ZoomTapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.isZoomed()) {
            view.resetZoom();
        } else {
            view.zoomBy(2f, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
