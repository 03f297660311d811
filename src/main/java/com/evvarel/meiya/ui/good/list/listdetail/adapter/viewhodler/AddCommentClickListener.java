package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;

/**
 * "Add comment": the screen's own comment input when it has one, else the comment list ready to write.
 */
class AddCommentClickListener implements View.OnClickListener {
    private final CommentViewHodler mHolder;
    private final Good mGood;

    AddCommentClickListener(CommentViewHodler holder, Good good) {
        mHolder = holder;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        if (mHolder.onClickToCommentListener != null) {
            mHolder.onClickToCommentListener.onClick(mGood);
        } else {
            GoodCommentListActivity.start(mGood.id, true);
        }
    }
}
