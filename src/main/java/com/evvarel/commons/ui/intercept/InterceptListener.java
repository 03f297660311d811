/*
 * Callback deciding, per touch event, whether the layout intercepts it.
 */
package com.evvarel.commons.ui.intercept;

import android.view.MotionEvent;

public interface InterceptListener {
  boolean shouldIntercept(MotionEvent event);
}
