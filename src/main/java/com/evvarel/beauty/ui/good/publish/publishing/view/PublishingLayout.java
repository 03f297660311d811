/*
 * Keeps the rows of ongoing and failed publishes in a LinearLayout and polls them on a repeating
 * timer while any publish is in progress. attach or setContainer must set the container before
 * loadData's result arrives or addByRequest is called, because both use it without a null check.
 * loadData reads failed publishes back through the manager off the main thread, then rebuilds
 * every row on the main thread from the manager's publishing list. Rows go in at index 0 of both
 * itemViews and the container, so the newest row is on top and the two lists stay in the same
 * order.
 */
package com.evvarel.beauty.ui.good.publish.publishing.view;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.publishing.GoodPublishManager;
import com.evvarel.beauty.ui.video.repeat.RepeatingTask;

import java.util.ArrayList;

import rx.Subscriber;

public class PublishingLayout {

    public PublishingLayout(Context context) {
        this.context = context;
    }

    protected Context context;
    LinearLayout container;
    // Refreshes every item each 16 ms and stops once none is processing any more.
    RepeatingTask refreshTimer = new RepeatingTask(new Runnable() {
        @Override
        public void run() {
            boolean isProcessing = false;
            // The loop walks a copy because item.refresh can call removeItem, and changing
            // itemViews during its own iteration would throw ConcurrentModificationException.
            for (PublishingItemView item : new ArrayList<>(itemViews)) {
                // The |= operator, unlike ||, still refreshes every item after one has reported
                // that it is processing.
                isProcessing |= item.refresh();
            }
            if (!isProcessing) {
                Logger.debug("PublishingLayout", "PublishRefreshingTimer.run: stop");
                refreshTimer.stop();
                // Layout and redraw are requested once, when polling stops, so the final states
                // and any removed rows are shown.
                container.requestLayout();
                container.invalidate();
            }
        }
    }, 16L);
    ArrayList<PublishingItemView> itemViews = new ArrayList<>();

    public void attach(LinearLayout container, GoodPublishManager manager) {
        this.container = container;
        loadData(manager);
    }

    public void loadData(final GoodPublishManager manager) {
        manager.loadFailedFromFile()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PublishingLayout", "onError: ", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emission replaces all rows; since each item goes to index 0, a list
                        // of A, B, C ends up shown as C, B, A.
                        container.removeAllViews();
                        itemViews.clear();
                        for (GoodPublishData data : manager.getPublishingList()) {
                            addByRequest(data);
                        }
                    }
                });
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void addByRequest(GoodPublishData data) {
        Logger.debug("PublishingLayout", "addByRequest: " + data.id);
        PublishingItemView view = new PublishingItemView(context);
        view.setPublishData(data);
        view.setPublishingLayout(this);
        itemViews.add(0, view);
        container.addView(view, 0);
        // The timer starts only when it is idle, so adding a row during polling does not start a
        // second loop.
        if (!refreshTimer.isRunning())
            refreshTimer.start();
    }

    public void removeItem(PublishingItemView view) {
        container.removeView(view);
        itemViews.remove(view);
    }

    public void clear() {
        container.removeAllViews();
        itemViews.clear();
    }

    public void stopRefresh() {
        refreshTimer.stop();
    }
}
