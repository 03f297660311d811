package com.evvarel.meiya.ui.banner;

/**
 * Turns the banner to its next page and plans the next turn, while auto-looping is on, more than
 * one banner shows and the user has not touched it for a turn's time.
 */
class LoopRunnable implements Runnable {
    private final BannerFragment mFragment;

    LoopRunnable(BannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        CircularViewPagerAdapter adapter = mFragment.getAdapter();
        boolean idle = System.currentTimeMillis() - mFragment.mLastTouchTime >= BannerFragment.DELAY_MILLIS;
        if (mFragment.vpContent != null && adapter != null && adapter.getCountWithoutFakePages() > 1
                && mFragment.isAutoLoop && mFragment.isContinueAutoLoop && idle) {
            mFragment.vpContent.setCurrentItem(mFragment.vpContent.getCurrentItem() + 1, true);
        }
        mFragment.postNextLoop();
    }
}
