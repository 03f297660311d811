/*
 * Click listener bound to one row's good; a tap opens that good's comment list by its id.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;

/**
 * A tap on the comment count opens the good's comment list.
 */
class CommentCountClickListener implements View.OnClickListener {
    private final CommentViewHodler mHolder;
    private final Good mGood;

    CommentCountClickListener(CommentViewHodler holder, Good good) {
        mHolder = holder;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        // false opens the list for reading, whereas AddCommentClickListener passes true when the
        // user means to write.
        GoodCommentListActivity.start(mGood.id, false);
    }
}
