package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;

/**
 * A tap on "comment" opens the comment box for the good.
 */
class DetailClickToCommentListener implements OnClickToCommentListener {
    private final GoodDetailActivity mActivity;

    DetailClickToCommentListener(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(Good good) {
        mActivity.mGoodDetailCommentPresenter.setGood(good).showComment();
    }
}
