// Stand-in for the CircularViewPager library's adapter base (com.tobishiba.circularviewpager),
// which no registry serves: the members the app calls, written from the callers. With two or more
// items a fake page is added at each end (a copy of the last item before the first, and of the
// first after the last), so that paging can wrap around.
package com.tobishiba.circularviewpager.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCircularViewPagerAdapter<T> extends FragmentStatePagerAdapter {
    private List<T> items = new ArrayList<T>();

    public BaseCircularViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseCircularViewPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        setItems(items);
    }

    protected abstract Fragment getFragmentForItem(T item, int position);

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public int getCountWithoutFakePages() {
        return items.size();
    }

    /** The real item shown at a pager position, fake end pages included. */
    public T getItemObject(int position) {
        return items.get(toRealPosition(position));
    }

    @Override
    public int getCount() {
        int n = items.size();
        return n > 1 ? n + 2 : n;
    }

    @Override
    public Fragment getItem(int position) {
        int real = toRealPosition(position);
        return getFragmentForItem(items.get(real), real);
    }

    private int toRealPosition(int position) {
        int n = items.size();
        if (n <= 1) {
            return position;
        }
        if (position == 0) {
            return n - 1;
        }
        if (position == n + 1) {
            return 0;
        }
        return position - 1;
    }
}
