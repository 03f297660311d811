/*
 * Repeats a task on a Handler's thread every intervalMillis until stopped; the first run comes one
 * interval after start, not at once.
 */
package cn.talrolor.meiya.aa.base;

import android.os.Handler;

/**
 * 用Handler实现的timer
 */
public class HandlerTimer {

    Runnable task;

    long intervalMillis;

    Handler handler;

    Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {

            if (running) {
                task.run();
                // loop
                handler.removeCallbacks(loopRunnable);
                // Pending posts are removed before rescheduling, so one loop stays queued. A
                // stop() made inside the task still leaves one post, which then finds running
                // false and ends.
                handler.postDelayed(loopRunnable, intervalMillis);
            }
        }
    };

    boolean running = false;

    public HandlerTimer(Handler handler, Runnable task, long intervalMillis) {

        this.task = task;
        this.intervalMillis = intervalMillis;
        this.handler = handler;
    }

    public HandlerTimer(Runnable task, long intervalMillis) {

        // new Handler() binds to the calling thread's Looper, so this constructor needs a thread
        // that has one.
        this.handler = new Handler();
        this.task = task;
        this.intervalMillis = intervalMillis;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {

        // Calling start while already running is ignored.
        if (!running) {

            running = true;
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, intervalMillis);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loopRunnable);
    }
}
