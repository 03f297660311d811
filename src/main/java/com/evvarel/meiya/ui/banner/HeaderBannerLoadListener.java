/*
 * Shows or hides the fragment's banner header each time a banner list arrives, so the header takes
 * space only when there is at least one banner.
 */
package com.evvarel.meiya.ui.banner;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.model.Banner;

import java.util.List;

/**
 * The banner header above a list shows only while there are banners.
 */
class HeaderBannerLoadListener implements MyBannerLoadListener {
    private final MyBannerFragment mFragment;

    HeaderBannerLoadListener(MyBannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onBannerFetched(List<Banner> dataList) {
        // A null list and an empty list both hide the header, and any list with one or more
        // banners shows it.
        if (dataList == null || dataList.isEmpty()) {
            mFragment.hideBannerHeader();
        } else {
            mFragment.showBannerHeader();
        }
    }

    /**
     * A failed fetch leaves the header as it was.
     */
    @Override
    public void onFetchBannerFailed(HttpException e) {
    }
}
