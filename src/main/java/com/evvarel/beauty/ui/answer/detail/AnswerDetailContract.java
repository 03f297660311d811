/*
 * Defines the two sides of the answer detail screen. The View, implemented by
 * AnswerDetailActivity, renders lists, buttons and dialogs. The Presenter receives page
 * selections, paging requests and like/favorite changes from it.
 */
package com.evvarel.beauty.ui.answer.detail;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.Answer;

import java.util.List;

public class AnswerDetailContract {

    /**
     * Handles the user actions of the answer detail screen.
     */
    interface Presenter extends ViewLifecycle {

        /**
         * Called when the second page becomes selected.
         */
        void loadPreviousAnswers();

        /**
         * Called when the last page becomes selected.
         */
        void loadMoreAnswers();

        /**
         * The answer may be null when the adapter finds no page for the selected position.
         */
        void onAnswerSelected(Answer answer);

        /**
         * Called because selecting the initial page 0 raises no page-selection event.
         */
        void onFirstAnswerShown();

        void openQuestionDetail();

        void changeLikeState(int likeType);

        void changeFavoriteState(long favoriteId);

        void openComment();

        void shareAnswer();

        /**
         * Forwarded from LikePresenter once a like is created.
         */
        void likeAnswer(long likeId, int likeType);

        /**
         * Forwarded from LikePresenter after deletion, with the type held before the change.
         */
        void unlikeAnswer(long likeId, int likeType, int previousType);

        long getAnswerId();

        boolean isOwnAnswer();
    }

    /**
     * The answer detail screen, driven by the Presenter.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Builds the pager adapter, so it must come before any showNotifyDataChange call, which
         * reuses that adapter.
         */
        void showDataFirst(List<Answer> answerList, int currentPosition);

        void showNotifyDataChange(List<Answer> answerList, int currentPosition);

        void showQuestionDetail(long questionId);

        void showComment(long answerId, long commentCount, long publishUserId);

        void showLoadingDialog(String message);

        void hideLoadingDialog();

        void showToast(String message);

        void showAgreeCount(Answer answer);

        void showAnswerDetail(Answer answer);

        void showShareDialog(Answer answer);
    }
}
