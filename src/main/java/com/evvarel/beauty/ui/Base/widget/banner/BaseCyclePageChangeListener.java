package com.evvarel.beauty.ui.Base.widget.banner;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Makes a pager over a CycleItemProvider adapter endless: when it settles on a padding page it
 * jumps to the real page that the padding copies. Page selections reach the listener given to
 * setOnPageChangeListener as real item indexes. startAutoScroll moves to the next page every few
 * seconds until stopAutoScroll.
 */
public class BaseCyclePageChangeListener implements ViewPager.OnPageChangeListener {

    private static final long AUTO_SCROLL_INTERVAL_MS = 4000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewPager.OnPageChangeListener mListener;
    private boolean mAutoScroll;
    private int mCurrentPosition;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (mAutoScroll && adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            if (mAutoScroll) {
                mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
            }
        }
    };

    public BaseCyclePageChangeListener(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void startAutoScroll() {
        stopAutoScroll();
        mAutoScroll = true;
        mHandler.postDelayed(mScrollTask, AUTO_SCROLL_INTERVAL_MS);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    private int realCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof CycleItemProvider) {
            return ((CycleItemProvider<?>) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The real item index shown at a pager position. */
    public int toRealPosition(int position) {
        int realCount = realCount();
        if (realCount <= 1) {
            return 0;
        }
        if (position == 0) {
            return realCount - 1;
        } else if (position == realCount + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        if (mListener != null) {
            mListener.onPageSelected(toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int realCount = realCount();
        if (state == ViewPager.SCROLL_STATE_IDLE && realCount > 1) {
            if (mCurrentPosition == 0) {
                mViewPager.setCurrentItem(realCount, false);
            } else if (mCurrentPosition == realCount + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
