/*
 * Base pager adapter that returns the data object behind each page and holds the
 * AnimWrapContentViewPager that shows it.
 */
package com.evvarel.beauty.ui.good.detail.view;

import android.support.v4.view.PagerAdapter;

public abstract class AnimWrapContentPagerAdapter extends PagerAdapter {
    public AnimWrapContentViewPager viewPager;

    public abstract Object getItemObject(int position);

    public void setViewPager(AnimWrapContentViewPager viewPager) {
        this.viewPager = viewPager;
    }

}
