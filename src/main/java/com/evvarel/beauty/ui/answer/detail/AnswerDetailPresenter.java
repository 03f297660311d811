/*
 * Drives the answer detail screen: it loads the opened answer, then the answers before and after
 * it in the same question, and keeps one ordered list that the view pages through. The first load
 * chains fetchAnswer into two fetchAnswers calls and merges their results around the opened
 * answer. Later, loadPreviousAnswers and loadMoreAnswers grow that list at its front or its end.
 * The field answer holds whichever answer is shown now, and the like, favorite, comment and share
 * methods read or change its counts before asking the view to redraw. Every request is added to
 * one CompositeSubscription that onStop ends.
 */
package com.evvarel.beauty.ui.answer.detail;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Like;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class AnswerDetailPresenter implements AnswerDetailContract.Presenter {
    private AnswerDetailContract.View view;
    /**
     * The answer shown now: null until the first fetch returns, and replaced by onAnswerSelected.
     * The methods that change counts read it with no null check, so they expect the first load to
     * have finished.
     */
    private Answer answer;
    /**
     * Answers in display order: those before the opened answer, the opened answer, then those
     * after it. One list serves the presenter's whole life, and the view is handed this same list
     * object.
     */
    private List<Answer> answers;
    private long answerId; //打开页面时的答案Id
    private boolean shareOnLoad; //加载完毕后是否立即分享

    /**
     * Set from the first fetched answer and read by fetchAnswers, so any request for neighbouring
     * answers has to be built after it is set.
     */
    private long questionId; //当前显示的问题id

    /**
     * Holds every request this presenter starts, so onStop can cancel them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public AnswerDetailPresenter(AnswerDetailContract.View view, long answerId, boolean shareOnLoad) {
        this.view = view;
        this.answerId = answerId;
        this.shareOnLoad = shareOnLoad;

        this.answers = new ArrayList<>();
        this.subscriptions = new rx.subscriptions.CompositeSubscription();

        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        loadDataFirst();
    }

    @Override
    public void onStop() {
        subscriptions.unsubscribe();
    }

    private void loadDataFirst() {
        // observeOn(Schedulers.io()) runs the flatMap below, and with it the zip merge that writes
        // to answers, on the IO scheduler.
        subscriptions.add(fetchAnswer().observeOn(Schedulers.io()).flatMap(new Func1<Answer, Observable<List<Answer>>>() {
            @Override
            public Observable<List<Answer>> call(Answer answer) {
                AnswerDetailPresenter.this.answer = answer;
                //保存问题Id
                AnswerDetailPresenter.this.questionId = AnswerDetailPresenter.this.answer.questionId;

                // The two neighbour requests are built here and not earlier because fetchAnswers
                // reads questionId when it is called, and questionId is known only once the answer
                // arrives. zip waits for both lists; type 1 asks for answers before answerId and
                // type 2 for those after it.
                return Observable.zip(fetchAnswers(answerId, 1), fetchAnswers(answerId, 2), new Func2<List<Answer>, List<Answer>, List<Answer>>() {
                    @Override
                    public List<Answer> call(List<Answer> beforeAnswers, List<Answer> afterAnswers) {
                        // Example: before [3,4], opened 5 and after [6] give [3,4,5,6], and
                        // indexOfAnswer then finds id 5 at index 2.
                        answers.addAll(beforeAnswers);
                        answers.add(AnswerDetailPresenter.this.answer);
                        answers.addAll(afterAnswers);
                        return answers;
                    }
                });


            }
        }).subscribe(new ApiSubscriber<List<Answer>>() {

            @Override
            public void onStart() {
                view.showLoadingDialog("");
            }

            @Override
            public void onSuccess(List<Answer> bean) {
                // bean is the same list object as answers; the index points the view at the opened
                // answer.
                view.showDataFirst(answers, indexOfAnswer(answers, answerId));
                view.hideLoadingDialog();
            }

            @Override
            public void onApiError(ApiException e) {
                view.hideLoadingDialog();
                view.showToast(e.getMessage());
                Logger.errorWithThrowable("AnswerDetailPresenter", " loadDataFirst onFailure: ", e);
            }
        }));
    }

    @Override
    public void onFirstAnswerShown() {
        // Runs after the view reports that the first answer is on screen; with shareOnLoad set, it
        // also opens the share dialog for that answer.
        view.showAnswerDetail(answer);
        if (shareOnLoad) {
            shareAnswer();
        }
    }

    @Override
    public void loadPreviousAnswers() {
        // Expects the first load to have filled answers; get(0) on an empty list throws.
        final long beforeAnswerId = answers.get(0).id; //获得最当前列表最前的答案Id
        Logger.debug("AnswerDetailPresenter", "loadDataBefore: answerId = " + beforeAnswerId);
        subscriptions.add(fetchAnswers(beforeAnswerId, 1).subscribe(new ApiSubscriber<List<Answer>>() {
            @Override
            public void onSuccess(List<Answer> bean) {
                if (bean != null && !bean.isEmpty()) {
                    // Inserting at index 0 shifts every existing position, so the index sent to
                    // the view is looked up again by the shown answer's id. Example: [5,6] with 6
                    // shown at 1, plus [3,4], gives [3,4,5,6] and index 3.
                    answers.addAll(0, bean);
                    view.showNotifyDataChange(answers, indexOfAnswer(answers, answer.id));
                }
            }

            @Override
            public void onApiError(ApiException e) {
                Logger.errorWithThrowable("AnswerDetailPresenter", " loadDataBefore onFailure: ", e);
            }
        }));
    }

    @Override
    public void loadMoreAnswers() {
        final long afterAnswerId = answers.get(answers.size() - 1).id; //获得最当前列表最后的答案Id
        Logger.debug("AnswerDetailPresenter", "loadDataAfter: answerId = " + afterAnswerId);
        subscriptions.add(fetchAnswers(afterAnswerId, 2).subscribe(new ApiSubscriber<List<Answer>>() {
            @Override
            public void onSuccess(List<Answer> bean) {
                // A null or empty page leaves the list and the view unchanged.
                if (bean != null && !bean.isEmpty()) {
                    answers.addAll(bean);
                    view.showNotifyDataChange(answers, indexOfAnswer(answers, answer.id));
                }
            }

            @Override
            public void onApiError(ApiException e) {
                Logger.errorWithThrowable("AnswerDetailPresenter", " loadDataAfter onFailure: ", e);
            }
        }));

    }

    /**
     * Only the shown answer changes. answerId stays the opened one, while the stats calls use the
     * shown answer's id.
     */
    @Override
    public void onAnswerSelected(Answer answer) {
        AnswerDetailPresenter.this.answer = answer;
        view.showAnswerDetail(this.answer);
    }

    private Observable<Answer> fetchAnswer() {
        return ApiClient
                .getInstance()
                .getApi()
                .getAnswer(answerId)
                .compose(ResponseTransformers.<Answer>unwrapBody())
                .compose(RxUtils.<Answer>subscribeIoObserveMain());
    }

    /**
     * Requests up to 20 answers of the current question next to snftId; type picks the side, 1 for
     * those before it and 2 for those after it, as the callers use it.
     */
    private Observable<List<Answer>> fetchAnswers(long snftId, int type) {
        return ApiClient.getInstance().getApi().getAnswersWithDetail(20, questionId, snftId, 0, type)
                .compose(ResponseTransformers.<List<Answer>>unwrapBody())
                .compose(RxUtils.<List<Answer>>subscribeIoObserveMain());

    }

    /**
     * Linear search by id. It returns 0 for a null or empty list and also when the id is missing,
     * so the view falls back to the first item. Example: with ids [3,4,5], id 5 gives 2 and id 9
     * gives 0.
     */
    private int indexOfAnswer(List<Answer> answers, long answerId) {
        if (answers == null || answers.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).id == answerId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void changeFavoriteState(long favId) {
        // A positive favId counts as favorited and adds one; zero or a negative value takes one
        // away. Example: a count of 3 becomes 4 with favId 12, and 2 with favId 0.
        answer.favoriteId = favId;
        answer.favoriteCount = (favId > 0 ? answer.favoriteCount + 1 : answer.favoriteCount - 1);

        // Stats are recorded under the shown answer's id, not the opened answerId.
        if (favId > 0) StatsTracker.getInstance().trackAnswerCollect(answer.id);
    }

    @Override
    public void likeAnswer(long id, int type) {

        // Only type 1 raises agreeCount and only type 2 raises objectCount; any other type stores
        // likeId and likeType but changes no count.
        answer.likeId = id;
        answer.likeType = type;
        answer.agreeCount = type == 1 ? answer.agreeCount + 1 : answer.agreeCount;
        answer.objectCount = type == 2 ? answer.objectCount + 1 : answer.objectCount;
        view.showAgreeCount(answer);
    }

    @Override
    public void changeLikeState(int type) {
        answer.likeType = type;
        // Moves one vote between the two counters instead of adding one: TYPE_AGREE takes one from
        // objectCount, and any other type takes one from agreeCount. Example: agree 4 and object 2
        // with TYPE_AGREE give 5 and 1.
        if (type == Like.TYPE_AGREE) {
            answer.agreeCount = answer.agreeCount + 1;
            answer.objectCount = answer.objectCount - 1;
        } else {
            answer.objectCount = answer.objectCount + 1;
            answer.agreeCount = answer.agreeCount - 1;
        }

        view.showAgreeCount(answer);

    }

    /**
     * previousType 1 or 2 takes one vote off the matching counter. Any other value leaves both
     * counts.
     */
    @Override
    public void unlikeAnswer(long likeId, int likeType, int previousType) {
        answer.likeId = likeId;
        answer.likeType = likeType;
        answer.agreeCount = previousType == 1 ? answer.agreeCount - 1 : answer.agreeCount;
        answer.objectCount = previousType == 2 ? answer.objectCount - 1 : answer.objectCount;
        view.showAgreeCount(answer);

    }

    @Override
    public void openQuestionDetail() {
        // This action, like comment and share below, does nothing until the first answer is
        // loaded.
        if (answer != null) {
            view.showQuestionDetail(answer.questionId);
        }
    }

    @Override
    public void openComment() {
        if (answer != null) {
            view.showComment(answer.id, answer.commentCount, answer.userId);
            StatsTracker.getInstance().trackAnswerComment(answer.id);
        }
    }

    @Override
    public void shareAnswer() {
        if (answer != null) {
            view.showShareDialog(answer);
        }
    }

    @Override
    public boolean isOwnAnswer() {
        // False until an answer is loaded, and also when the answer carries no user.
        return this.answer != null && this.answer.user != null && this.answer.user.isSelf();
    }

    @Override
    public long getAnswerId() {
        return answerId;
    }
}
