/*
 * Abstract pager adapter that keeps a reference to its AnimWrapContentViewPager and supplies the
 * per-position item the pager sizes pages from.
 */
package com.evvarel.meiya.view.AutoWrapContentViewPager;

import android.support.v4.view.PagerAdapter;

public abstract class AnimWrapContentPagerAdapter extends PagerAdapter {

    public AnimWrapContentViewPager viewPager;

    public void setViewPager(final AnimWrapContentViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public abstract Object getItemObject(int position);
}
