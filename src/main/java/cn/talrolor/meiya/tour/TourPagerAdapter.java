/*
 * Keeps the tour's page fragments in a list that add appends to, and hands them to the pager by
 * index, with the count equal to the list size.
 */
package cn.talrolor.meiya.tour;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tour's pages, one fragment each, in the order they were added.
 */
public class TourPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public TourPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends the pages in argument order; with no arguments nothing is added, but listeners are
     * still notified.
     */
    public void add(Fragment... pages) {
        fragments.addAll(Arrays.asList(pages));
        // Notifying tells a pager already bound to this adapter about the new page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
