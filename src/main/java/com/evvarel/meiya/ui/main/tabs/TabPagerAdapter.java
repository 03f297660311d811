/*
 * Supplies the four main-screen tab fragments to a ViewPager, one per fixed position from 0 to 3.
 * getItem builds each fragment once and caches it in a field. instantiateItem captures the Me and
 * Discover fragments that the FragmentManager hands back, so getMeInfoFragment and
 * getDiscoverFragment return the live instances. Either getter returns null until its tab has been
 * instantiated.
 */
package com.evvarel.meiya.ui.main.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.main.discover.DiscoverFragment;
import com.evvarel.meiya.ui.main.follow.FollowFragment;
import com.evvarel.meiya.ui.main.home.HomeFragment;
import com.evvarel.meiya.ui.main.user.MeInfoFragment;
import cn.talrolor.meiya.notifications.v.NotificationsFragment;

public class TabPagerAdapter extends FragmentPagerAdapter{

    public static final int TAB_COUNT = 4;

    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_MESSAGES = 2;
    public static final int TAB_ME = 3;

    MeInfoFragment mMeInfoFragment;
    NotificationsFragment mNotificationsFragment;
    FollowFragment mFollowFragment;
    HomeFragment mHomeFragment;
    DiscoverFragment mDiscoverFragment;
    /**
     * Initial sub-tab passed to DiscoverFragment.newInstance; it only takes effect if set before
     * the Discover fragment is first built, since a cached fragment is reused as is.
     */
    int mDiscoverInitTab = 0;

    public void setDiscoverInitTab(int mDiscoverInitTab) {
        this.mDiscoverInitTab = mDiscoverInitTab;
    }

    public MeInfoFragment getMeInfoFragment() {
        return mMeInfoFragment;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    public DiscoverFragment getDiscoverFragment() {
        return mDiscoverFragment;
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
     * position; each branch reuses the cached field if set, otherwise creates and stores one.
     * Positions outside 0 to 3 fall to default and return null.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment rfgmt = null;
        switch (position) {
            case TAB_HOME:
                if(mHomeFragment == null){
                    mHomeFragment = new HomeFragment();
                }
                rfgmt = mHomeFragment;
                break;
            case TAB_DISCOVER:
                if(mDiscoverFragment == null){
                    mDiscoverFragment = DiscoverFragment.newInstance(mDiscoverInitTab);
                }
                rfgmt = mDiscoverFragment;
                break;
            case TAB_MESSAGES:
                if(mFollowFragment == null){
                    mFollowFragment = FollowFragment.newInstance(null);
                }
                rfgmt = mFollowFragment;
                // Counted on each getItem call for position 2, not on each time the tab is
                // displayed.
                StatsTracker.getInstance().onFollowTabShown();
                break;
            case TAB_ME:
                if(mMeInfoFragment == null){
                    mMeInfoFragment = createMeFragment();
                }
                rfgmt = mMeInfoFragment;
                break;
            default:
                break;
        }

        return rfgmt;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a state restore the manager returns its saved fragment without calling getItem, so
        // the fields would otherwise stay null; Home and Follow fragments are not captured here.
        Object item = super.instantiateItem(container, position);
        if (item instanceof MeInfoFragment) {
            mMeInfoFragment = (MeInfoFragment) item;
        } else if (item instanceof DiscoverFragment) {
            mDiscoverFragment = (DiscoverFragment) item;
        }
        return item;
    }

    private MeInfoFragment createMeFragment() {
        return MeInfoFragment.create();
    }

}
