/*
 * Renders a link entry of the recommendation feed as a single cover image. bindData stores the
 * item and loads its image, and the click listener set once in bindView routes the stored item
 * through ContentRouter and records the click.
 */
package com.evvarel.beauty.ui.home.holder;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.ContentRouter;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class LinkItemHolder implements ItemViewDelegate<FeedRecommend> {

    FrescoImageLoader imageLoader;
    FeedRecommend feed;
    private MyDefaultImageView coverView;

    public LinkItemHolder(FrescoImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_link;
    }

    @Override
    public void initView(View view) {
        coverView = (MyDefaultImageView) view.findViewById(R.id.iv_itemFeed_linkCover);
    }

    @Override
    public void bindView(final View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The VdsAgent call runs on every click, but only link items are routed, so clicks
                // on a non-link item bound here get no other response.
                VdsAgent.onClick(this, view);
                //跳转判断
                if (feed != null && feed.isLink()) {
                    new ContentRouter(itemView.getContext())
                            .open("Link", feed.feedableId, feed.model);
                    StatsTracker.getInstance().trackClickable(feed.feedableId, "Link");
                }
            }
        });
    }

    @Override
    public void bindData(FeedRecommend item, int position) {
        // The cover loads for every item, with no check that it is a link.
        feed = item;
        imageLoader.displayImage(coverView, item.getImage());
    }
}
