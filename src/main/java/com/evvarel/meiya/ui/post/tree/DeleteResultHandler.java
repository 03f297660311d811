package com.evvarel.meiya.ui.post.tree;

import bolts.Continuation;
import bolts.Task;

/** "删除" was chosen in the sheet: the comment is deleted on the server. */
class DeleteResultHandler implements Continuation<Object, Task<Object>> {
    private final TreeCommentListPresenter presenter;
    private final int commentId;

    DeleteResultHandler(TreeCommentListPresenter presenter, int commentId) {
        this.presenter = presenter;
        this.commentId = commentId;
    }

    @Override
    public Task<Object> then(Task<Object> task) throws Exception {
        return presenter.deleteCommentRemote(commentId);
    }
}
