package com.evvarel.meiya.ui.post.tree;

import com.evvarel.meiya.model.Comment;

/** Without a screen's own handling, a new floor goes at the end of the list, which is saved and redrawn. */
class DefaultLevel1Callback implements TreeCommentListPresenter.OnNewLevel1CommentCallback {
    private final TreeCommentListPresenter presenter;

    DefaultLevel1Callback(TreeCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNewLevel1Comment(Comment level1Comment) {
        presenter.commentTree.add(level1Comment);
        presenter.saveAndRefresh();
    }
}
