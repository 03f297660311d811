/*
 * Gives the circular pager one RecommendItemFragment per user, passing the shared follow listener
 * to each page; the base class holds the user list. getItemPosition returns POSITION_NONE, so
 * after setItems the pager rebuilds every page instead of keeping pages that show old users. The
 * two-argument constructor leaves the listener null.
 */
package com.evvarel.meiya.ui.main.discover.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.common.m.User;

import com.evvarel.meiya.ui.main.discover.RecommendItemFragment;
import com.tobishiba.circularviewpager.library.BaseCircularViewPagerAdapter;

import java.util.List;

/**
 * 轮播 达人的Adapter
 */
public class CustomUserPageAdapter extends BaseCircularViewPagerAdapter<User> {

    private OnFollowButtonClickExtListener  mOnFollowButtonClickExtListener;

    public CustomUserPageAdapter(FragmentManager fragmentManager, List<User> userList) {
        super(fragmentManager, userList);
    }

    public CustomUserPageAdapter(FragmentManager fragmentManager, OnFollowButtonClickExtListener onFollowButtonClickExtListener, List<User> userList) {
        super(fragmentManager, userList);
        this.mOnFollowButtonClickExtListener = onFollowButtonClickExtListener;
    }

    @Override
    protected Fragment getFragmentForItem(User item, int position) {
        // Each call builds a new page fragment; no page is reused across positions.
        return RecommendItemFragment.newInstance(item, mOnFollowButtonClickExtListener);
    }

    public void refresh(List<User> list) {
        setItems(list);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
