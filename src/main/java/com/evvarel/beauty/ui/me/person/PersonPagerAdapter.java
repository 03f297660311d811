/*
 * Supplies the profile pager's two fixed pages, a dynamic feed and a favorites list for one user,
 * with tab titles read from the app's string resources. Acting as its own page listener, it
 * records the selected position, and invalidate uses that position to send a visible hint to the
 * fragment of that page.
 */
package com.evvarel.beauty.ui.me.person;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.ui.me.dynamic.DynamicFragment;
import com.evvarel.beauty.ui.me.favorite.FavoriteFragment;
import com.evvarel.meiya.R;

import java.util.ArrayList;

public class PersonPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private ArrayList<String> mTitles;
        private ArrayList<Fragment> mFragments;
        private long mUserId;
        private String mDynamicStr;
        private String mFavoriteStr;
        /**
         * The last selected page; it starts at 0, the first page, before any selection event.
         */
        private int mPosition;

        public PersonPagerAdapter(FragmentManager fm, long userId, long createdTime) {
            super(fm);
            mUserId = userId;
            mTitles = new ArrayList<>();
            mFragments = new ArrayList<>();

            mDynamicStr = MyApplication.getInstance().getString(R.string.user_tab_dynamic);
            mFavoriteStr = MyApplication.getInstance().getString(R.string.user_tab_favorite);
            mTitles.add(mDynamicStr);
            mTitles.add(mFavoriteStr);
            // Both fragments are created here in the constructor and reused for the adapter's
            // whole lifetime.
            mFragments.add(new DynamicFragment(mUserId, false, createdTime));
            mFragments.add(new FavoriteFragment(mUserId, false));
        }

        public void invalidate(){
            // Calls setUserVisibleHint(true) on the fragment at the last selected position; the
            // activity calls this on each reload.
            getItem(mPosition).setUserVisibleHint(true);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every item as changed whenever
            // notifyDataSetChanged runs.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            mPosition = position;
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    }
