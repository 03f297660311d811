package com.evvarel.meiya.view.timer;

/**
 * Called from run() when the countdown reaches zero, before the view stops and is hidden.
 */
public interface TimerTextView$OnCountDownEndListener {
   void onEnd();
}
