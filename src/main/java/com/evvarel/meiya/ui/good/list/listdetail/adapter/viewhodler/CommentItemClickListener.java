/*
 * LinearListView item listener bound to one good; it does not matter which comment was tapped.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import cn.talrolor.meiya.aa.widget.LinearListView;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.GoodCommentListActivity;

/**
 * A tap on one of the shown comments opens the good's comment list.
 */
class CommentItemClickListener implements LinearListView.OnItemClickListener {
    private final CommentViewHodler mHolder;
    private final Good mGood;

    CommentItemClickListener(CommentViewHodler holder, Good good) {
        mHolder = holder;
        mGood = good;
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // Position and id are ignored. Any tap opens the whole list with false (not ready to
        // write), just as a tap on the comment count does.
        GoodCommentListActivity.start(mGood.id, false);
    }
}
