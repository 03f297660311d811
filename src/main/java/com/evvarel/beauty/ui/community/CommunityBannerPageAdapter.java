/*
 * Supplies one full-size image page per banner to a ViewPager. Each position gets an image view
 * that is created once and cached by position, loaded from the banner's first image and set to
 * open the banner's link on tap. Pages removed by the pager stay cached, so returning to a
 * position reuses the same view.
 */
package com.evvarel.beauty.ui.community;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;

import java.util.List;

public class CommunityBannerPageAdapter extends PagerAdapter {
    /**
     * Views keyed by page position. Entries are never removed, so at most one view is created per
     * position.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private List<CustomBanner> mCustomBanners;
    private ImageLoader mImageLoader;

    public CommunityBannerPageAdapter(List<CustomBanner> customBanners) {
        mCustomBanners = customBanners;
        mImageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mCustomBanners == null ? 0 : mCustomBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyDefaultImageView imageView = (MyDefaultImageView) mViews.get(position);
        if (imageView == null) {
            imageView = new MyDefaultImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViews.put(position, imageView);
        }
        final CustomBanner banner = mCustomBanners.get(position);
        // Each banner needs at least one entry in images, or this call throws. The image is
        // reloaded on every instantiation, even for a cached view.
        mImageLoader.load(banner.images.get(0).url, imageView);
        // Replaced on each call, so the listener refers to the banner at this position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A null link is passed on as an empty string.
                AppRouter.getInstance().openUri(banner.gotoUrl == null ? "" : banner.gotoUrl);

            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view from the container but keeps it in mViews for later reuse.
        container.removeView(mViews.get(position));
    }
}
