package com.evvarel.meiya.ui.post.tree;

import android.view.View;

import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.post.tree.contexts.ChildCommentContext;
import com.evvarel.meiya.ui.post.tree.contexts.ReplyCommentContext;

import bolts.Continuation;
import bolts.Task;

/**
 * A floor's row asks to answer or delete the floor or one of its replies. Answering points the
 * box at the comment and sets the context the new comment will join; deleting asks first, then
 * drops the comment from the list once the server has deleted it.
 */
class TreeCommentCallbackImpl implements TreeCommentCallback {
    private final TreeCommentListPresenter presenter;

    TreeCommentCallbackImpl(TreeCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReplyComment(View parentView, int parentPosition, Comment comment) {
        presenter.replyToComment(parentView, parentPosition, comment);
        presenter.context = new ChildCommentContext(comment);
    }

    @Override
    public void onReplyCommentReply(View parentView, int parentPosition, Comment comment, Comment twoLevelComment) {
        presenter.replyToComment(parentView, parentPosition, twoLevelComment);
        presenter.context = new ReplyCommentContext(comment, twoLevelComment);
    }

    @Override
    public void onDeleteComment(View parentView, int parentPosition, final Comment comment) {
        presenter.showDeleteDialog(comment.id).onSuccess(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                presenter.commentTree.remove(comment);
                onDeleted();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onDeleteCommentReply(View parentView, int parentPosition, final Comment comment, final Comment twoLevelComment) {
        presenter.showDeleteDialog(twoLevelComment.id).onSuccess(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                comment.children.remove(twoLevelComment);
                onDeleted();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void onDeleted() {
        presenter.saveAndRefresh();
        if (presenter.callback != null) {
            presenter.callback.onDeletedComment();
        }
    }
}
