package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

/**
 * A tap on one of the good's images pauses the danmaku running over it, or lets it run again.
 */
class ImagePagerCallback implements View.OnClickListener {
    private final PagerViewHodler mHolder;
    private boolean mPaused;

    ImagePagerCallback(PagerViewHodler holder) {
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (mPaused) {
            mHolder.getDanmakuController().resume(mHolder.danmakuView);
        } else {
            mHolder.pauseDanmaku();
        }
        mPaused = !mPaused;
    }
}
