/*
 * Samples the device-wide received byte count on a dedicated HandlerThread and reports each change
 * to a listener. start creates the thread and timer lazily, stop pauses the timer, and dispose
 * also quits the thread so that the next start builds both again. The first sample only sets a
 * baseline. If the platform reports the counter as unsupported, the monitor disposes itself.
 */
package cn.talrolor.meiya.tutorial.video.stats;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.HandlerTimer;

import com.evvarel.logger.Logger;

public class TrafficStatMonitor {
    public static final Logger logger = APP.loggerFactory.getLogger("TrafficStatMonitor");
    protected Context context;
    HandlerTimer timer;
    HandlerThread handlerThread;
    // -2: no sample taken yet; TrafficStats reports -1 when unsupported
    long lastRxBytes = -2;

    /**
     * Null is allowed: deltas are still computed and logged, but they are not delivered.
     */
    OnTrafficUpdateListener trafficListener = null;

    public TrafficStatMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        logger.debug("start: ");
        // handlerThread doubles as the initialized flag; after dispose it is null, so a new thread
        // and timer are created.
        if (handlerThread == null) {
            init();
        }

        timer.start();
    }

    protected void init() {
        logger.debug("init: ");
        handlerThread = new HandlerThread("traffic_stat");
        handlerThread.start();
        logger.debug("init: Start HandlerThread...");

        // The timer gets a Handler bound to the new thread's looper, updateTraffic as its task and
        // an interval of 1000.
        timer = new HandlerTimer(new Handler(handlerThread.getLooper()), new Runnable() {
            @Override
            public void run() {
                updateTraffic();
            }
        }, 1000);
    }


    public void stop() {
        // Does nothing if start was never called, because the timer is created only in init.
        if (timer != null) {
            logger.debug("stop: ");
            timer.stop();
        }

    }

    public void dispose() {
        logger.debug("dispose: ");
        stop();

        timer = null;

        // quit ends the looper; a later start then finds null and calls init again.
        if (handlerThread != null) {
            logger.debug("dispose: handler_thread quit.");
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public void setTrafficUpdateListener(OnTrafficUpdateListener listener) {
        this.trafficListener = listener;
    }

    /**
     * The first call stores a baseline and later calls report the difference. For example, a
     * baseline of 5000 and a reading of 7000 gives a delta of 2000, and 7000 becomes the next
     * baseline.
     */
    void updateTraffic() {
        if (lastRxBytes == -2) {
            lastRxBytes = TrafficStats.getTotalRxBytes();

            // -1 means TrafficStats is unsupported; dispose stops sampling, and lastRxBytes stays
            // at -1 rather than returning to -2.
            if (lastRxBytes == -1) {
                logger.debug("updateTraffic: UNSUPPORTED.");
                dispose();
            }

        } else {
            long thisRxBytes = TrafficStats.getTotalRxBytes();
            // The delta is not clamped, so a drop in the counter would be reported as a negative
            // value.
            long delta = thisRxBytes - lastRxBytes;
            lastRxBytes = thisRxBytes;

            logger.debug("updateTraffic: " + delta);

            if (trafficListener != null) {
                trafficListener.onTrafficUpdate(delta);
            }
        }


    }
}
