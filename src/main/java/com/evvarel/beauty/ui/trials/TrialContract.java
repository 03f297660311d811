/*
 * Defines how the trial detail screen and its presenter talk to each other. The presenter loads
 * the trial and its paged comments, and handles sharing, address checks, trial applications and
 * comment publishing or deletion. It reports each outcome back through the View callbacks. The
 * view side never calls the server itself; every request starts from a Presenter method.
 */
package com.evvarel.beauty.ui.trials;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.Trial;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class TrialContract {
    /**
     * The presenter registers itself here by calling setPresenter from its own constructor.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 显示试用详情
         */
        void showTrial(Trial data);

        void showToast(String msg);

        void hideLoadingDialog();

        void showLoadingDialog(String msg);

        void notifyItemRemoved(int position);

        /**
         * The presenter passes 0 when a load-more starts, 1 when no further page exists, 2 when a
         * load-more fails and 3 otherwise.
         */
        void setFooterViewState(int state);

        void refreshCompleted();

        /**
         * The presenter passes 2 when the first comment page fails, 3 when it is empty and 4 when
         * it holds comments.
         */
        void setListViewState(int normal);

        void notifyItemChanged(int position);

        void scrollToPosition(int position);

        void notifyItemInsert(int i);

        void updateInfoLayoutUI(Trial data);

        void doClickEventWhenLoginSuccess();

        void showModifyAddressDialog(Recipients recipients);

        void showNoAddressDialog();

        void showCompleteAddressDialog();

        void publishCommentSuccess();

        void showShareDialog(Trial trial);

        /**
         * Receives the chosen comment, the fixed subject type "Trial" and the trial id.
         */
        void showMoreComment(Comment comment, String trial, long id);
    }

    interface Presenter extends ViewLifecycle {
        /**
         * Builds the request for a comment page in descending order and unwraps it while keeping
         * the pagination data; no scheduler is applied here.
         */
        Observable<HttpResponseWithPagination<List<Comment>>> loadCommentPage(int pageSize, int page, long offset);
        void refresh();

        boolean canLoadMore();

        void loadMoreComments();

        void share();

        void checkAddress();

        void saveShareResult(boolean result, String platform);

        void applyTrial(boolean showToastMsg);

        void openMoreComments(Comment comment);

        /**
         * A top-level comment is set with parent null, a reply to a reply with both set, and a new
         * top-level comment with a negative position and both null.
         */
        void setReplyComment(int position, Comment parent,Comment target);

        boolean isTopLevelComment();

        void publishComment(String content, Image item);

        /** True from publishComment until the server has answered. */
        boolean isSendingComment();

        void deleteComment(int position, Comment parent, Comment comment);
    }
}
