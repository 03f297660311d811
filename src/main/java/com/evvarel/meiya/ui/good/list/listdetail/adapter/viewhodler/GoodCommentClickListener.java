package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;

/**
 * The footer's comment count: the screen's own comment input when it has one, else the good's
 * comment list ready to write.
 */
class GoodCommentClickListener implements View.OnClickListener {
    private final FootBarGoodDetailView mFooter;
    private final Good mGood;

    GoodCommentClickListener(FootBarGoodDetailView footer, Good good) {
        mFooter = footer;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        if (mFooter.commentListener != null) {
            mFooter.commentListener.onClick(mGood);
        } else {
            GoodCommentListActivity.start(mGood.id, true);
        }
    }
}
