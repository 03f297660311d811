/*
 * Declares the two sides of the question detail screen. The view interface lists what the
 * presenter may drive: list and footer states, header data, dialogs, navigation to publish or edit
 * an answer, and toasts. The presenter interface lists what the view calls back: paging requests,
 * refresh and load-more, follow, answer and share.
 */
package com.evvarel.beauty.ui.question.detail;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

import rx.Observable;

public class QuestionDetailContract {

  interface QuestionDetailView extends BaseView<QuestionDetailPresenter> {
    void autoRefresh();

    void setFooterViewState(int state);

    void setListViewState(int state);

    void completeRefresh();

    void setQuestionDetail(Question question);

    void setFollowUserData(Question question);

    void showAnswerPublishState(Question question);

    void showNoAuthorityDialog();

    void showQuestionFollowDialog();

    void showPublishAnswer(long questionId, String  questionTitle);

    void showEditAnswer(long answerId);

    void showShareDialog(Question question);

    void showToast(String msg);

    void finish();
  }

  interface QuestionDetailPresenter extends ViewLifecycle {
    /**
     * The fragment's list presenter calls this for each page, passing page size, page number and
     * offset through unchanged.
     */
    Observable<HttpResponseWithPagination<List<Answer>>> loadAnswers(int pageSize, int page, long offset);

    void setListPresenter(BaseListPresenter<Answer> mListPresenter);

    void refresh();

    void loadMore();

    boolean canLoadMore();

    void followUser(long followState);

    void answer();

    void share();
  }
}
