package com.evvarel.meiya.ui.banner;

import bolts.Continuation;
import bolts.Task;

/**
 * The cached banners are read: they show, then the server's are asked for.
 */
class CacheRefreshCallback implements Continuation<Void, Void> {
    private final MyBannerFragment mFragment;

    CacheRefreshCallback(MyBannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) {
        if (mFragment.mBanners != null && !mFragment.mBanners.isEmpty()) {
            mFragment.onBannerFetched(mFragment.mBanners);
        }
        mFragment.refreshBanners();
        return null;
    }
}
