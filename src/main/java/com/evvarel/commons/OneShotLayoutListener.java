/*
 * A global-layout callback that unregisters itself from its view's tree observer on the first
 * layout pass and then runs onLayoutOnce. Later passes therefore never reach the subclass.
 */
package com.evvarel.commons;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  View view;

  public OneShotLayoutListener(View v) {
    view = v;
  }

  @Override
  public void onGlobalLayout() {
    // API 16 renamed the removal method, so older devices call the previous name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    onLayoutOnce();
  }

  public abstract void onLayoutOnce();
}
