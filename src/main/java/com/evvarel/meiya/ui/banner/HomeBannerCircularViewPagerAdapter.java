/*
 * Home-banner variant that picks each page's image from ConfigManager when the page is created,
 * otherwise building pages like its parent.
 */
package com.evvarel.meiya.ui.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.model.Banner;

import java.util.List;

public class HomeBannerCircularViewPagerAdapter extends CircularViewPagerAdapter {

    public HomeBannerCircularViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomeBannerCircularViewPagerAdapter(FragmentManager fm, List<Banner> items, int bannerHeight) {
        super(fm, items, bannerHeight);
        mBannerHeight = bannerHeight;
    }

    @Override
    protected Fragment getFragmentForItem(Banner banner, int position) {
        ConfigManager configManager = ConfigManager.getInstance();
        boolean gv = configManager.isSecondImageEnabled();
        String imageUri = banner.imageUrl;
        // With the second-image flag on, second_image_url replaces imageUrl without any check; the
        // flag is read for each page, so pages built after a config change follow the new value.
        if (gv) {
            imageUri = banner.second_image_url;
        }
        BannerImageFragment fragment = BannerImageFragment.newInstance(imageUri, position, mBannerHeight);
        fragment.setPageClickListener(mOnBannerClickListener);
        return fragment;
    }
}
