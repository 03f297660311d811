/*
 * Sends a tap on a good's comment block to the comment list screen, keyed by the good's id.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;

/**
 * A tap on the comment block opens the good's comment list.
 */
class CommentLayoutClickListener implements View.OnClickListener {
    private final CommentViewHodler mHolder;
    private final Good mGood;

    CommentLayoutClickListener(CommentViewHodler holder, Good good) {
        mHolder = holder;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        // Passes false where the footer listeners pass true, so the list opens without the
        // write-ready state they ask for.
        GoodCommentListActivity.start(mGood.id, false);
    }
}
