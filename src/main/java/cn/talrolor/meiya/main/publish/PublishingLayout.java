/*
 * Keeps rows for in-progress publish requests inside a LinearLayout and updates them with a
 * repeating HandlerTimer. addItem creates and binds a PublishingItemView, adds it to both
 * itemViews and the container, and starts the timer if it is idle. Each tick refreshes every row
 * and stops the timer once none reports processing. setContainer must be called before addItem,
 * and rows take themselves out through removeItem.
 */
package cn.talrolor.meiya.main.publish;

import android.content.Context;
import android.widget.LinearLayout;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.HandlerTimer;
import cn.talrolor.meiya.good.publish.GoodsPublishRequest;

import com.evvarel.logger.Logger;

import java.util.ArrayList;

public class PublishingLayout {
    public static final Logger logger = APP.loggerFactory.getLogger("PublishingLayout");

    LinearLayout container;

    // Refreshes every item until none is still processing
    HandlerTimer refreshTimer = new HandlerTimer(new Runnable() {
        @Override
        public void run() {
            logger.debug("mPublishRefreshingTimer.run: ");
            boolean hasRunning = false;
            // Iterates over a copy because refreshStatus can call removeItem, which would
            // otherwise change itemViews mid-loop and throw ConcurrentModificationException.
            ArrayList<PublishingItemView> temp = new ArrayList<>(itemViews);
            for (PublishingItemView itemView : temp) {
                // The non-short-circuit |= ensures every row is refreshed, even after an earlier
                // row has reported that it is still running.
                hasRunning |= itemView.refreshStatus();
            }

            if (!hasRunning) {
                logger.debug("PublishRefreshingTimer.run: stop");

                // Once stopped, the timer stays idle until the next addItem starts it again.
                refreshTimer.stop();
            }
        }
    }, 16L);

    protected Context context;


    ArrayList<PublishingItemView> itemViews = new ArrayList<>();

    public PublishingLayout(Context context) {
        this.context = context;
    }

    public void setContainer(LinearLayout layout) {
        this.container = layout;
    }

    public void addItem(GoodsPublishRequest request) {
        logger.debug("addByRequest: " + request.id);
        PublishingItemView view = new PublishingItemView(context);
        view.bind(request);
        view.setPublishingLayout(this);


        itemViews.add(view);
        container.addView(view);

        // The running check keeps a second addItem from starting the timer twice.
        if (!refreshTimer.isRunning()) {
            refreshTimer.start();
        }
    }

    public void removeItem(PublishingItemView view) {
        // Removes the row from both the container and the tracking list, so the timer stops
        // polling it.
        container.removeView(view);
        itemViews.remove(view);
    }


    public void stopRefreshTimer() {
        // Stops polling even while rows are still processing; a later addItem restarts it.
        refreshTimer.stop();
    }
}
