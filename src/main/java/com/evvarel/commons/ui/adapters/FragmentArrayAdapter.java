/*
 * Backs a pager with a growing list of fragments. add appends them and notifies the pager, and
 * each position maps straight to a list index.
 */
package com.evvarel.commons.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages a fixed list of fragments, in the order they were added.
 */
public class FragmentArrayAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentArrayAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(Fragment... items) {
        fragments.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
