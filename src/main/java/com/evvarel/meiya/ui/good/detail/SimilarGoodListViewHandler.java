package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.library.list.ui.MyListViewHandler;

/**
 * Pulling the detail down also reloads the good itself; the related goods list loads as usual
 * (false: this handler starts no list load itself).
 */
class SimilarGoodListViewHandler implements MyListViewHandler {
    private final GoodDetailActivity mActivity;

    SimilarGoodListViewHandler(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onLoadMore() {
        return false;
    }

    @Override
    public boolean onRefresh() {
        mActivity.getGoodDetailFromServer(mActivity.mGoodId, false);
        return false;
    }
}
