/*
 * Renders a feature entry of the recommendation feed as a cover, a title and a category label
 * icon. bindData stores the item and fills the views, and the click listener set in bindView reads
 * that stored item to route to the feature and record the click.
 */
package com.evvarel.beauty.ui.home.holder;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.ContentRouter;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class FeatureItemHolder implements ItemViewDelegate<FeedRecommend> {

    FrescoImageLoader imageLoader;
    FeedRecommend feed;
    private MyDefaultImageView coverView;
    private MyImageView labelView;
    private MyTextView titleView;
    /**
     * Twice the per-side feed margin in pixels, worked out once in the constructor and passed to
     * the image loader as the cover's offset.
     */
    private int horizontalMargin;

    public FeatureItemHolder(FrescoImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        int margin = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.feed_item_margin_left_right);
        horizontalMargin = margin * 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_feature;
    }

    @Override
    public void initView(View view) {
        coverView = (MyDefaultImageView) view.findViewById(R.id.iv_itemFeed_featureCover);
        labelView = (MyImageView) view.findViewById(R.id.iv_itemFeed_featureLabel);
        titleView = (MyTextView) view.findViewById(R.id.tv_itemFeed_featureTitle);
    }

    @Override
    public void bindView(final View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Each click goes to VdsAgent first; routing and tracking follow only when the
                // stored item is a feature.
                VdsAgent.onClick(this, view);
                if (feed != null && feed.isFeature()) {
                    new ContentRouter(itemView.getContext()).open("Feature", feed.feedableId, feed.model);
                    StatsTracker.getInstance().trackClickable(feed.feedableId, "Feature");
                }
            }
        });
    }

    @Override
    public void bindData(FeedRecommend item, int position) {
        feed = item;
        // Title and label are filled only for feature items, since the model is cast to Feature;
        // the cover image loads for any item.
        if (item.isFeature()) {
            Feature feature = (Feature) item.model;
            titleView.setText(feature.getTitle());
            setLabelImage(feature.categoryId);
        }
        imageLoader.displayImageWithOffset(coverView, item.getImage(), horizontalMargin);
    }

    /**
     * Chooses the label drawable from the category id. Listed ids get their own label, 17 and 32
     * keep the makeup label, and any other id gets the default: for example, 10 gives the brand
     * label and 99 gives feature_label_meiya.
     */
    private void setLabelImage(int categoryId) {
        int id = R.mipmap.feature_label_makeup;
        switch (categoryId) {
            case 9:
                id = R.mipmap.feature_label_fashion;
                break;
            case 10:
                id = R.mipmap.feature_label_brand;
                break;
            case 12:
                id = R.mipmap.feature_label_country;
                break;
            case 13:
                id = R.mipmap.feature_label_function;
                break;
            case 14:
                id = R.mipmap.feature_label_performance;
                break;
            case 17:
            case 32:
                break;
            case 29:
                id = R.mipmap.feature_label_skincare;
                break;
            case 31:
                id = R.mipmap.feature_label_cleaning;
                break;
            case 33:
                id = R.mipmap.feature_label_lipstick;
                break;
            case 34:
                id = R.mipmap.feature_label_mask;
                break;
            default:
                id = R.mipmap.feature_label_meiya;
        }
        labelView.setImageResource(id);
    }
}
