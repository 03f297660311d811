/*
 * Supplies BannerImageFragment pages to a ViewPager from a list of Banner records. refresh
 * replaces the list, notifies the pager, then walks the position-to-tag map to push new image URIs
 * into pages the FragmentManager still holds, destroying those whose position now lies past the
 * end. instantiateItem fills that map, so only pages already created are updated in place. getItem
 * builds new pages with the current height and click listener.
 */
package cn.talrolor.meiya.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.talrolor.meiya.common.m.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class BannerAdapter extends FragmentPagerAdapter {

    private List<Banner> mBanners = new ArrayList<>();

    ViewPager mViewPager;
    FragmentManager mFragmentManager;

    /**
     * Default -1 is passed through to each page unchanged when no height is set.
     */
    int mBannerHeight = -1;

    private OnBannerClickListener mOnBannerClickListener;

    //key: position
    //value:tag
    HashMap<Integer, String> mPositionToTag = new HashMap<>();

    public BannerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        mFragmentManager = fm;
        mViewPager = viewPager;
    }

    public void setOnBannerClickListener(OnBannerClickListener l) {
        this.mOnBannerClickListener = l;
    }

    public void setBannerHeight(int height) {
        mBannerHeight = height;
    }

    public void refresh(List<Banner> banners) {
        mBanners.clear();
        mBanners.addAll(banners);
        notifyDataSetChanged();

        // Runs after the list swap and notify, so getCount already reflects the new list when
        // stale pages are pruned.
        refreshAllBannerImageFragment();
    }

    void refreshAllBannerImageFragment() {

        Set<Integer> positions = mPositionToTag.keySet();
        Iterator<Integer> iterator = positions.iterator();

        int count = getCount();
        while (iterator.hasNext()) {
            Integer position = iterator.next();
            String tag = mPositionToTag.get(position);
            if (tag == null)
                continue;

            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment == null || !(fragment instanceof BannerImageFragment))
                continue;

            // Example: the list shrinks from 5 to 3, so positions 3 and 4 exceed count - 1 = 2 and
            // are destroyed instead of given a URI.
            if (position > count - 1) {
                destroyItem(mViewPager, position, fragment);
                continue;
            }

            ((BannerImageFragment) fragment).changeImageUri(getImageUri(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can return an existing fragment found by tag, so the tag is
        // recorded on every call, not only when getItem creates a page.
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            mPositionToTag.put(position, ((Fragment) object).getTag());
        }

        return object;
    }

    @Override
    public Fragment getItem(int position) {

        // Only reached for pages not already held by the FragmentManager, which is why refresh
        // must push URIs into existing pages itself.
        BannerImageFragment fragment = BannerImageFragment.newInstance(getImageUri(position), position, mBannerHeight);
        fragment.setPageClickListener(mOnBannerClickListener);

        return fragment;
    }

    public String getImageUri(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mBanners.get(position).imageUrl;
    }

    public Banner getBanner(int position) {
        return mBanners.get(position);
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

}
