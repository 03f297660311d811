/*
 * Renders one CustomBanner as a list cell. initView binds the cover image, title and root frame.
 * bindData gives the frame a fixed height and a width taken from the first image's aspect ratio.
 * The click listener set in bindView opens the banner's gotoUrl and records a stats event. The
 * listener reads the banner field at click time, so it acts on whatever bindData stored last, and
 * initView must run before bindData because bindData writes to the bound views.
 */
package com.evvarel.beauty.ui.discover.item;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

public class ItemGoodBannerTopic implements ItemViewDelegate<CustomBanner> {

    @BindView(R.id.iv_goodTopicBanner_cover)
    MyDefaultImageView ivGoodTopicBannerCover;
    @BindView(R.id.tv_goodTopicBanner_title)
    MyTextView tvGoodTopicBannerTitle;
    @BindView(R.id.fl_goodTopicBanner_root)
    FrameLayout flGoodTopicBannerRoot;

    private FrescoImageLoader2 imageLoader = new FrescoImageLoader2();
    /**
     * Holds the last item passed to bindData, including null; while it is null, clicks do nothing.
     */
    private CustomBanner banner;
    private int bannerHeight;
    private int defaultWidth;

    /**
     * The fixed height and the 100 dp fallback width are read once per instance from application
     * resources, and every bind reuses them.
     */
    public ItemGoodBannerTopic() {
        bannerHeight = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.item_good_topic_banner_height);
        defaultWidth = DensityUtils.dpToPx(MyApplication.getInstance(), 100.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_good_banner_topic;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindView(View root) {
        root.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (banner != null) {
                    AppRouter.getInstance().openUri(banner.gotoUrl);
                    StatsTracker.getInstance().trackRecommendBanner(banner.id);
                }
            }
        });
    }

    @Override
    public void bindData(CustomBanner data, int position) {
        // Stored before the null check, so a null bind also clears what the click listener acts
        // on.
        banner = data;
        if (data != null) {

            if (data.hasImage()) {
                Image image = data.images.get(0);
                int bannerWidth;
                // A zero dimension gives no usable ratio and would divide by zero, so the fallback
                // width is used. Otherwise integer math keeps the height fixed: with a 300 px
                // height and an 800 x 600 image, 300 * 800 / 600 gives 400 px.
                if (image.width == 0 || image.height == 0) {
                    bannerWidth = defaultWidth;
                } else {
                    bannerWidth = bannerHeight * image.width / image.height;

                }
                Dimens.setSize(flGoodTopicBannerRoot, bannerWidth, bannerHeight);
                ivGoodTopicBannerCover.setVisibility(View.VISIBLE);
                imageLoader.display(data.images.get(0).url, ivGoodTopicBannerCover);
            } else {
                // INVISIBLE keeps the cover's space, and the frame still gets the fallback width
                // and the fixed height.
                ivGoodTopicBannerCover.setVisibility(View.INVISIBLE);
                Dimens.setSize(flGoodTopicBannerRoot, defaultWidth, bannerHeight);
            }
            tvGoodTopicBannerTitle.setText(data.title);
        }
    }
}
