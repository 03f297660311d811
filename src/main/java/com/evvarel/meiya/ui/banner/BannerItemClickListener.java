package com.evvarel.meiya.ui.banner;

import android.view.View;

import com.evvarel.meiya.model.Banner;

/**
 * A tap on one of the place's banners opens what it points at.
 */
class BannerItemClickListener implements OnBannerClickListener {
    private final MyBannerFragment mFragment;

    BannerItemClickListener(MyBannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onBannerClick(View view, int bannerIndex) {
        if (mFragment.mBanners != null && bannerIndex >= 0 && bannerIndex < mFragment.mBanners.size()) {
            Banner banner = mFragment.mBanners.get(bannerIndex);
            mFragment.mPageApi.openBanner(banner);
        }
    }
}
