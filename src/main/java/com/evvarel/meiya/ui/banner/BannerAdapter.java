/*
 * Feeds a list of banners to a ViewPager as one BannerImageFragment per banner, through
 * FragmentPagerAdapter. instantiateItem records the fragment tag of each position, and refresh
 * uses those tags after swapping the list. Because the base class keeps fragments it already
 * created, refresh destroys the pages past the new count and pushes the new image URL into the
 * rest.
 */
package com.evvarel.meiya.ui.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.evvarel.meiya.model.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class BannerAdapter extends FragmentPagerAdapter {

    private List<Banner> mBanners = new ArrayList<>();
    private OnBannerClickListener mOnBannerClickListener;
    FragmentManager mFragmentManager;
    /**
     * -1 is the height given to each new page when setBannerHeight was never called.
     */
    int mBannerHeight = -1;

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    ViewPager mViewPager;
    public BannerAdapter(FragmentManager fm, ViewPager pager) {
        super(fm);
        mFragmentManager = fm;
        mViewPager = pager;
    }

    public void setBannerHeight(int bannerHeight) {
        this.mBannerHeight = bannerHeight;
    }

    public void refresh(List<Banner> banners) {
        mBanners.clear();
        mBanners.addAll(banners);
        notifyDataSetChanged();

        // Needed because FragmentPagerAdapter by default reports existing pages as unchanged, so
        // notifyDataSetChanged alone would leave the old images on them.
        refreshAllBannerImageFragment();
    }

    /**
     * Filled by instantiateItem; positions never instantiated have no entry and are skipped by the
     * refresh.
     */
    HashMap<Integer, String> mPositionToTag = new HashMap<>();

    void refreshAllBannerImageFragment() {
        Iterator<Integer> iterator = mPositionToTag.keySet().iterator();
        int countNow = getCount();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            String tag = mPositionToTag.get(key);
            if (tag != null) {
                Fragment fragmentByTag = mFragmentManager.findFragmentByTag(tag);
                if (fragmentByTag != null && fragmentByTag instanceof BannerImageFragment) {
                    BannerImageFragment biFragment = (BannerImageFragment) fragmentByTag;
                    // Positions at or past the new count are destroyed: going from 5 banners to 3,
                    // keys 3 and 4 are removed and keys 0 to 2 receive their new URLs.
                    if (key > countNow - 1) {
                        destroyItem(mViewPager, key, fragmentByTag);
                    } else {
                        biFragment.changeImageUri(getImageUri(key));
                    }
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mPositionToTag.put(position, tag);

        }
        return obj;
    }

    @Override
    public Fragment getItem(int position) {
        BannerImageFragment fragment = BannerImageFragment.newInstance(getImageUri(position), position, mBannerHeight);
        fragment.setPageClickListener(mOnBannerClickListener);
        return fragment;
    }

    public String getImageUri(int position) {
        return mBanners.get(position).imageUrl;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public Banner getBanner(int index) {
        return mBanners.get(index);
    }
}
