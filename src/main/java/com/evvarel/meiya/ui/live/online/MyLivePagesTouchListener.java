/*
 * Callback interface that hands a raw touch event to whoever listens on the live pages.
 */
package com.evvarel.meiya.ui.live.online;

import android.view.MotionEvent;

public interface MyLivePagesTouchListener {
    void onTouchEvent(MotionEvent event);
}
