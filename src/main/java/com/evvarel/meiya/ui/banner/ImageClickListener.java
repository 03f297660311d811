package com.evvarel.meiya.ui.banner;

import android.view.View;

/**
 * A tap on a banner image tells the page click listener which banner it was.
 */
class ImageClickListener implements View.OnClickListener {
    private final BannerImageFragment mFragment;

    ImageClickListener(BannerImageFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.mPageClickListener != null) {
            mFragment.mPageClickListener.onBannerClick(v, mFragment.mPageIndex);
        }
    }
}
