/*
 * Implements all three page-change callbacks as no-ops, so BannerFragment overrides only
 * onPageSelected.
 */
package com.evvarel.meiya.ui.banner;

import android.support.v4.view.ViewPager;

public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
