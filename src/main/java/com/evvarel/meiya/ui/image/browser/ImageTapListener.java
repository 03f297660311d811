package com.evvarel.meiya.ui.image.browser;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the page's picture is told to the page's listener (the browser closes on it).
 */
class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {
    private final ImagePagerFragment mFragment;

    ImageTapListener(ImagePagerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (mFragment.mOnPageClickListener != null) {
            mFragment.mOnPageClickListener.onPageClick(view, mFragment.mPageIndex);
        }
    }
}
