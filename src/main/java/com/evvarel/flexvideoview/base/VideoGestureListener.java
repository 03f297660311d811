/*
 * Callbacks for a single tap, horizontal scrolls with scrolled and total time, and vertical
 * scrolls with volume.
 */
package com.evvarel.flexvideoview.base;

import android.view.MotionEvent;

public interface VideoGestureListener {
    public void onSingleTap();

    public void onHorizontalScroll(MotionEvent event, float scrollingTime, float totalTime);

    public void onVerticalScroll(MotionEvent event, float volume);

}
