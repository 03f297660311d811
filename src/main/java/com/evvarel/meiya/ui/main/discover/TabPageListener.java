package com.evvarel.meiya.ui.main.discover;

import in.syvatia.widget.PagerSlidingTabStrip;

/**
 * A discover tab was selected: the page shown starts.
 */
class TabPageListener implements PagerSlidingTabStrip.OnCustomPageListener {
    private final DiscoverFragment mFragment;

    TabPageListener(DiscoverFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        mFragment.setCurrent(position);
    }
}
