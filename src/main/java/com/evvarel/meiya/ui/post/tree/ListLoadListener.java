package com.evvarel.meiya.ui.post.tree;

import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.ui.LoadListener;

/** The comment list changed (loaded or refreshed): the screen is told. */
class ListLoadListener implements LoadListener {
    private final TreeCommentListPresenter presenter;

    ListLoadListener(TreeCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadMore(DataManager dataManager) {
        if (presenter.callback != null) {
            presenter.callback.onRefresh();
        }
    }
}
