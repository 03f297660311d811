package com.evvarel.meiya.ui.banner;

import java.util.Observable;
import java.util.Observer;

/**
 * The place's banner list changed: the pager shows it again.
 */
class BannerListObserver implements Observer {
    private final MyBannerFragment mFragment;

    BannerListObserver(MyBannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        mFragment.onBannerFetched(mFragment.mBanners);
    }
}
