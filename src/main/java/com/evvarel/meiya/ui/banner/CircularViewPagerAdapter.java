/*
 * Circular ViewPager adapter that turns each banner into a BannerImageFragment carrying its URL,
 * position, height and click listener. refresh hands a new list to setItems, and getItemPosition
 * makes the pager rebuild its pages after a change.
 */
package com.evvarel.meiya.ui.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evvarel.meiya.model.Banner;
import com.tobishiba.circularviewpager.library.BaseCircularViewPagerAdapter;

import java.util.List;

public class CircularViewPagerAdapter extends BaseCircularViewPagerAdapter<Banner> {
    protected OnBannerClickListener mOnBannerClickListener;

    int mBannerHeight = -1;

    public CircularViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CircularViewPagerAdapter(FragmentManager fm, List<Banner> items, int bannerHeight) {
        super(fm, items);
        mBannerHeight = bannerHeight;
    }

    @Override
    protected Fragment getFragmentForItem(Banner banner, int position) {
        BannerImageFragment fragment = BannerImageFragment.newInstance(banner.imageUrl, position, mBannerHeight);
        fragment.setPageClickListener(mOnBannerClickListener);
        return fragment;
    }

    public void refresh(List<Banner> banners) {
        setItems(banners);
    }


    /**
     * The listener is copied into each fragment when it is created, so only pages made after this
     * call get it.
     */
    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    public boolean isEmpty() {
        return getCountWithoutFakePages() == 0;
    }

    public Banner getBanner(int index) {
        return getItemObject(index);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page while banners exist makes notifyDataSetChanged recreate all
        // pages.
        return isEmpty() ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
