// Stand-in for the CircularViewPager library's page-change handler (com.tobishiba.circularviewpager),
// which no registry serves: the members the app calls, written from the callers. With the fake end
// pages of BaseCircularViewPagerAdapter, a pager left at a fake page jumps to the real page it copies
// once scrolling stops, and the wrapped listener is told the real position (without fake pages).
package com.tobishiba.circularviewpager.library;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPosition;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private int realPosition(int position) {
        int count = count();
        if (count <= 1) {
            return position;
        }
        int real = count - 2;
        if (position == 0) {
            return real - 1;
        }
        if (position == count - 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (listener != null) {
            listener.onPageSelected(realPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int count = count();
        if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
            if (currentPosition == 0) {
                viewPager.setCurrentItem(count - 2, false);
            } else if (currentPosition == count - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
