package com.evvarel.meiya.ui.banner;

import android.view.View;

/**
 * A tap on a banner page goes to the banner fragment's listener.
 */
class BannerPageClickListener implements OnBannerClickListener {
    private final BannerFragment mFragment;

    BannerPageClickListener(BannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onBannerClick(View view, int bannerIndex) {
        if (mFragment.mOnBannerClickListener != null) {
            mFragment.mOnBannerClickListener.onBannerClick(view, bannerIndex);
        }
    }
}
