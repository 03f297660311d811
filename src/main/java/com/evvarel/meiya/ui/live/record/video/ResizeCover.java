package com.evvarel.meiya.ui.live.record.video;

import android.view.ViewGroup;

/**
 * Makes the cover as high as it is wide, once it has been laid out.
 */
class ResizeCover implements Runnable {
    private final CreateLiveRecordFragment mFragment;

    ResizeCover(CreateLiveRecordFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = mFragment.ivCover.getLayoutParams();
        int width = mFragment.ivCover.getWidth();
        if (lp != null && width > 0) {
            lp.height = width;
            mFragment.ivCover.setLayoutParams(lp);
        }
    }
}
