/*
 * Sends a tap on a list footer's comment count straight to the good's comment list, with no
 * screen-level comment input checked first.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;
import com.evvarel.meiya.view.DrawableLeftTextView;

/**
 * The list footer's comment count opens the good's comment list ready to write.
 */
class HodlerCommentClickListener implements DrawableLeftTextView.OnDrawableTextClickListener {
    private final FootBarViewHodler mFooter;
    private final Good mGood;

    HodlerCommentClickListener(FootBarViewHodler footer, Good good) {
        mFooter = footer;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        // True is the write-ready flag, and only the good's id travels.
        GoodCommentListActivity.start(mGood.id, true);
    }
}
