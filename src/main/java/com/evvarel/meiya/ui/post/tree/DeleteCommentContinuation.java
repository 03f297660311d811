package com.evvarel.meiya.ui.post.tree;

import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/** The server's answer to a delete: the progress closes; a failure is told and fails the task. */
class DeleteCommentContinuation implements Continuation<Object, Task<Object>> {
    private final TreeCommentListPresenter presenter;

    DeleteCommentContinuation(TreeCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Task<Object> then(Task<Object> task) throws Exception {
        presenter.activity.hideProgressDialog();
        if (task.isFaulted()) {
            ToastUtils.show("删除失败：" + task.getError().getMessage());
        }
        return task;
    }
}
