/*
 * Acts as the two-page pager for a user header. Both fragments are created once in the constructor
 * for the same user id and are returned directly from getItem. User data goes to both pages, while
 * status data and the isOwner flag go only to the first. Because the class is also the pager's
 * page-change listener, turning to a page drives the first fragment's tip animation.
 */
package com.evvarel.meiya.ui.main.user.header.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;

public class SelfUserInfoHeaderPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private UserInfoFragment1 mUserInfoFragment1;
    private UserInfoFragment2 mUserInfoFragment2;
    public SelfUserInfoHeaderPagerAdapter(FragmentManager fm,int userId) {
        super(fm);
        mUserInfoFragment1 = UserInfoFragment1.newInstance(userId);
        mUserInfoFragment2 = UserInfoFragment2.newInstance(userId);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 returns the first fragment; any other position returns the second, and
        // getCount limits positions to 0 and 1.
        return position==0 ? mUserInfoFragment1 : mUserInfoFragment2;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void setUserStatusInfo(UserStatus userStatus) {
        mUserInfoFragment1.setUserStatusInfo(userStatus);
    }

    public void setUserInfo(User user, boolean isOwner) {
        mUserInfoFragment1.setUserInfo(user,isOwner);
        mUserInfoFragment2.setUserInfo(user);
    }

    /**
     * Both pages forward header clicks to the same listener.
     */
    public void setClickListener(OnBackgroundImageClickListener clickListener) {
        mUserInfoFragment1.setClickListener(clickListener);
        mUserInfoFragment2.setClickListener(clickListener);
    }

    public interface OnBackgroundImageClickListener {
        @Instrumented
        void onClick(View v);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * These callbacks only run if this adapter is also registered as the ViewPager's page-change
     * listener.
     */
    @Override
    public void onPageSelected(int position) {
        if (position==0){
            mUserInfoFragment1.initAnim();
        }
        if (position ==1){
            mUserInfoFragment1.hideLookOrderOrMoreTips();
            // The tips are hidden before the global flag is cleared. hideLookOrderOrMoreTips
            // checks isNeedShowLookMoreAnim, which reads this flag, so clearing it first would
            // stop the look-more dismissal from being stored.
            SampleApplicationLike.getInstance().setIsFirstScrollLookOrderOrMore(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
