/*
 * Renders one row of a user's feature list from a MeTabData entry. The list adapter gets the
 * layout from getLayoutId, then initView binds the row's views through ButterKnife and creates the
 * image loader, and bindData fills them. bindData uses those bound views and that loader, so
 * initView must have run on the same instance first. Only favorite or like entries whose
 * contextable is a Feature change the views.
 */
package com.evvarel.beauty.ui.me.feature;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

/**
 * 用户功能列表item viewdelegate
 */

public class ItemFeature implements ItemViewDelegate<MeTabData> {

    /**
     * Fixed per instance, this flag only decides whether the intro text view is shown; its text is
     * never set here.
     */
    private final boolean showIntro;
    @BindView(R.id.tv_feature_year)
    MyTextView mTvFeatureYear;
    @BindView(R.id.tv_feature_day)
    MyTextView mTvFeatureDay;
    @BindView(R.id.tv_feature_month)
    MyTextView mTvFeatureMonth;
    @BindView(R.id.ll_feature_date)
    LinearLayout mLlFeatureDate;
    @BindView(R.id.tv_feature_intro)
    MyTextView mTvFeatureIntro;
    @BindView(R.id.tv_feature_title)
    MyTextView mTvFeatureTitle;
    @BindView(R.id.iv_feature)
    MyDefaultImageView mIvFeature;
    @BindView(R.id.tv_feature_like)
    MyTextView mTvFeatureLike;
    private FrescoImageLoader imageLoader;

    public ItemFeature(boolean showIntro) {
        this.showIntro = showIntro;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feature;
    }

    @Override
    public void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        // One loader is created per delegate and reused by every bindData call.
        imageLoader = new FrescoImageLoader();

    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void bindData(MeTabData item, int position) {

        String feedableType = item.feedableType;
        String contextableType = item.contextableType;
        FeedModel model = item.model;
        FeedModel contextable = item.contextable;
        // Entries of other types, or with a contextable that is not a Feature, fall through
        // without touching any view, so those views keep whatever an earlier bind put in them.
        if (feedableType.equals("Favorite") || feedableType.equals("Like")) {
            if (contextable instanceof Feature) {
                Feature feature = (Feature) contextable;
                mTvFeatureYear.setVisibility(TextUtils.isEmpty(item.getShowYear()) ? View.GONE : View.VISIBLE);
                mTvFeatureYear.setText(item.getShowYear());
                // INVISIBLE rather than GONE keeps the date column's space, so the row layout does
                // not shift when the date is hidden.
                mLlFeatureDate.setVisibility(item.getShowDate() ? View.VISIBLE : View.INVISIBLE);
                mTvFeatureMonth.setText(item.getMonth());
                mTvFeatureDay.setText(item.getDay());
                mTvFeatureTitle.setText(feature.title);
                mTvFeatureLike.setText(feature.getLikeCount());

                String firstImage = feature.getFirstImage();
                imageLoader.display(firstImage, mIvFeature);
                // The image view is hidden when the feature has no first image, though display is
                // still called with that empty value.
                mIvFeature.setVisibility(TextUtils.isEmpty(firstImage) ? View.GONE : View.VISIBLE);
                mTvFeatureIntro.setVisibility(showIntro ? View.VISIBLE : View.GONE);
            }
        }
    }
}
