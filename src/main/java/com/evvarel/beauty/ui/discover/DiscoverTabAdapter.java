/*
 * Supplies the three pages of the discover screen's view pager, mapping each fixed tab index to a
 * new community, recommended-feed or goods fragment. The pager asks getCount for the page total
 * and getItem for any page it has no fragment for yet, so TAB_COUNT and the switch cases must stay
 * in step.
 */
package com.evvarel.beauty.ui.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.beauty.ui.community.CommunityFragment;
import com.evvarel.beauty.ui.discover.recommendfeed.RecommendFeedFragment;
import com.evvarel.beauty.ui.good.GoodFragment;

public class DiscoverTabAdapter extends FragmentPagerAdapter {

    public static final int TAB_COMMUNITY = 0;
    public static final int TAB_RECOMMEND_FEED = 1;
    public static final int TAB_GOOD = 2;
    public static final int TAB_COUNT = 3;

    public DiscoverTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case TAB_COMMUNITY:
                fragment = new CommunityFragment();
                break;
            case TAB_RECOMMEND_FEED:
                fragment = new RecommendFeedFragment();
                break;
            case TAB_GOOD:
                fragment = new GoodFragment();
                break;
            // Any position outside 0 to 2 falls through to here and getItem returns null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
