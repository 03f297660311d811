package com.evvarel.beauty.ui.answer.detail.fragment;

import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.ui.answer.detail.AnswerPageAdapter;

/**
 * 答案详情 - 契约
 */

public class AnswerDetailContract {
    public interface View extends com.evvarel.baselibrary.ui.BaseView<Presenter> {
        void showAnswerDetail(Answer answer);

        void showUserFollow(long id, long userId);

        void showToast(String msg);

        void finish();

    }

    /**
     * changeFollowState receives the id reported by either follow view. setPage takes the page
     * adapter callback.
     */
    interface Presenter extends com.evvarel.baselibrary.ui.ViewLifecycle {
        void changeFollowState(long id);

        void setPage(AnswerPageAdapter.AnswerCallback page);
    }
}
