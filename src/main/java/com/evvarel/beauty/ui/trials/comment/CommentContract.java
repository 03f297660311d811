/*
 * Defines the two-sided contract for a screen that lists the replies under one root comment. The
 * presenter side loads pages, refreshes, deletes and publishes replies, and tracks which comment a
 * new reply targets. The view side receives list and footer states as plain ints, toasts, loading
 * dialogs and single-item insert or remove notices, and gets its presenter through setPresenter.
 */
package com.evvarel.beauty.ui.trials.comment;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class CommentContract {

    interface CommentPresenter extends ViewLifecycle {
        Observable<HttpResponseWithPagination<List<Comment>>> loadComments(int pageSize, int page, long offset);

        void refresh();

        boolean canLoadMore();

        void loadMore();

        void replyToRoot();

        void deleteComment(int position, Comment comment);

        void setReplyTarget(int position, Comment comment);

        void publishComment(String content);
    }

    interface CommentView extends BaseView<CommentPresenter> {
        void refreshCompleted();

        void setListViewState(int state);

        void setFooterViewState(int state);

        void showToast(String message);

        void showComment(Comment comment);

        void showReply(Comment comment);

        void showLoadingDialog(String message);

        void hideLoadingDialog();

        void notifyItemRemoved(int position);

        void notifyItemInsert(int pos);

        void publishCommentSuccess();
    }
}
