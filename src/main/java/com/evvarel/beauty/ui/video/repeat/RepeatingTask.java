/*
 * Runs a task on the main thread again and again, with a fixed delay between runs, until it is
 * stopped. start waits one interval before the first run. Each tick reschedules itself only while
 * the running flag is set, so stop ends the cycle even if a tick is already queued.
 */
package com.evvarel.beauty.ui.video.repeat;

import android.os.Handler;
import android.os.Looper;

public class RepeatingTask {
  Handler handler = new Handler(Looper.getMainLooper());

  long intervalMs;

  boolean running = false;

  Runnable task;

  public RepeatingTask(Runnable runnable, long intervalMs) {
    this.task = runnable;
    this.intervalMs = intervalMs;
  }

  Runnable tick = new Runnable() {
    @Override
    public void run() {
      if (running) {
        task.run();
        // Clears any pending tick first, so at most one tick is ever queued.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalMs);
      }
    }
  };

  public boolean isRunning() {
    return this.running;
  }

  public void start() {
    if (!running) {
      running = true;
      handler.removeCallbacks(tick);
      handler.postDelayed(tick, intervalMs);
    }
  }

  public void stop() {
    running = false;
    handler.removeCallbacks(tick);
  }
}
