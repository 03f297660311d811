/*
 * Supplies the main pager's three pages by fixed position, 0 home, 1 community, 2 personal, and
 * reports a count of three. The TAB_ constants are shared with MainActivity, which uses them both
 * as pager positions and in its tab switch.
 */
package com.evvarel.beauty.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.beauty.ui.discover.DiscoverFragment;
import com.evvarel.beauty.ui.home.HomeFragment;
import com.evvarel.beauty.ui.me.MeInfoFragment;

/**
 * MainActivity中使用的ViewPager的Adapter
 */
public class MainTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab的个数
     */
    public static final int TAB_COUNT = 3;
    /**
     * 首页
     */
    public static final int TAB_HOME = 0;
    /**
     * 社区
     */
    public static final int TAB_COMMUNITY = 1;
    /**
     * 我自己
     */
    public static final int TAB_ME = 2;

    /**
     * 首页
     */
    private HomeFragment mHomeFragment;
    /**
     * 发现频道
     */
    private DiscoverFragment mDiscoverFragment;
    /**
     * 我的个人中心页面
     */
    private MeInfoFragment mMeInfoFragment;

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case TAB_HOME:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                }
                baseFragment = mHomeFragment;
                break;
            case TAB_COMMUNITY:
                if (mDiscoverFragment == null) {
                    mDiscoverFragment = new DiscoverFragment();
                }
                baseFragment = mDiscoverFragment;
                break;
            case TAB_ME:
                if (mMeInfoFragment == null) {
                    mMeInfoFragment = new MeInfoFragment();
                }
                baseFragment = mMeInfoFragment;
                break;
            default:
                break;
        }
        return baseFragment;
    }


    /**
     * 返回Tab总数
     *
     * @return int
     */
    @Override
    public int getCount() {
        // Fixed at TAB_COUNT, which MainActivity also uses as the pager's offscreen limit.
        return TAB_COUNT;
    }
}
