/*
 * Feeds every touch on the product row to a GestureDetectorCompat and returns its verdict, so the
 * row consumes a touch only when the detector does; the detector's listeners then turn taps into
 * actions.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

/** The product row's touches go to its gesture detector. */
class ProductTouchListener implements View.OnTouchListener {
    private final TutorialDetailHeaderPresenter presenter;
    private final GestureDetectorCompat detector;

    ProductTouchListener(TutorialDetailHeaderPresenter presenter, GestureDetectorCompat detector) {
        this.presenter = presenter;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
