package com.evvarel.beauty.ui.comment;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

/**
 * 评论
 */
public interface CommentContract {

    /**
     * Callbacks the comment presenter makes on the screen.
     */
    interface View extends BaseView<Presenter> {

        void setFooterViewState(int footerViewState);

        void setListViewState(int listViewState);

        void completeRefresh();

        void showProgressTipsDialog();

        void hideProgressTipsDialog();

        void commentOrReplySuccess(Comment newComment, boolean refreshServerList);

        void deleteSuccess(int position);

        void showToast(String message);
    }


    interface Presenter extends ViewLifecycle {

        /**
         * The fragment wires these three to its refresh, load-more and can-load-more callbacks.
         */
        void reloadComments();

        void loadMoreComments();

        boolean hasMoreComments();

        /**
         * The last argument is the paging cursor. The fragment passes the list presenter's pageOffset
         * here.
         */
        Observable<HttpResponseWithPagination<List<Comment>>> loadComments(int pageSize, int page, String commentTableType, long commentTableId, long offset);

        /**
         * 保存  评论
         *
         * @param replyUser         被回复人
         * @param commentableType   评论类型
         * @param commentableId     主体id
         * @param repliedCommentId  被回复评论id
         * @param repliedCommentUid 被回复评论人id
         * @param commentContent    评论内容
         */
        void sendComment(User replyUser, String commentableType, long commentableId, long repliedCommentId, long repliedCommentUid, String commentContent);

        /**
         * The fragment's deleteSuccess removes the row at the position it receives. This is the
         * position taken when the comment was tapped.
         */
        void deleteComment(int position, long mId);
    }


}
