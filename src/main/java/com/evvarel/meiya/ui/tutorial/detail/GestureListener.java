package com.evvarel.meiya.ui.tutorial.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Takes the product row's touches, so its tap listener gets them. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
