/*
 * Drives the question detail screen: it loads the question and a paged list of its answers, and
 * keeps the view in step with like, answer and dismiss events. refresh() reloads both the
 * question, through loadQuestion(), and the first page of answers from the list presenter given to
 * setListPresenter(). loadMore() fetches further pages through that same list presenter, so
 * setListPresenter() must run before either call. All network work runs on the io scheduler and
 * reports on the main thread, and every subscription goes into one CompositeSubscription that
 * onStop() clears. The cached question is shared by answer(), followUser() and share(), so they
 * depend on a load having succeeded.
 */
package com.evvarel.beauty.ui.question.detail;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.AnswerEventManager;
import com.evvarel.beauty.component.event2.AnswerEvent;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.LikeEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class QuestionDetailPresenter implements QuestionDetailContract.QuestionDetailPresenter {
    private QuestionDetailContract.QuestionDetailView view;
    /**
     * Holds every request started here; onStop() clears it, which unsubscribes them while leaving
     * the composite usable for the next start.
     */
    private CompositeSubscription subscriptions;
    /**
     * True while a page load is in flight; canLoadMore() returns its negation.
     */
    private boolean loadingMore = false;
    /**
     * Kept separately so refresh() can remove, and thereby unsubscribe, a pending page load before
     * it reloads.
     */
    private Subscription loadMoreSubscription;
    private AnswerEventManager eventListener;
    private BaseListPresenter<Answer> answerList;
    /**
     * Last question received from the server; null until the first loadQuestion() succeeds, and
     * edited in place by followUser() and the answer events.
     */
    private Question question;
    private long questionId;
    /**
     * Stores, per user id, how many times the follow dialog has been shown; followUser() stops
     * showing it once the count reaches three.
     */
    private AppPrefs followDialogStore;
    /**
     * Set when an unfollow leaves too few avatars, so the next loaded question updates only the
     * follow-user area rather than the whole detail.
     */
    private boolean reloadFollowUsers;

    /**
     * The presenter registers itself with the view here. Nothing is loaded until onStart().
     */
    public QuestionDetailPresenter(QuestionDetailContract.QuestionDetailView view, AppPrefs followDialogStore, long questionId) {
        this.view = view;
        this.questionId = questionId;
        this.followDialogStore = followDialogStore;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // Each onStart() creates and registers a new event listener. The matching onStop()
        // unsubscribes it, so start and stop must come in pairs.
        view.autoRefresh();
        bindEvents();

        StatsTracker.getInstance().trackCommunityQuestionDetail(this.questionId);
    }

    /**
     * Builds an anonymous AnswerEventManager whose callbacks reload the screen, and stores it in
     * eventListener so onStop() can unsubscribe it.
     */
    private void bindEvents() {
        eventListener = new AnswerEventManager() {
            @Override
            protected void onLike(LikeEvent event) {
                QuestionDetailPresenter.this.refresh();
            }

            @Override
            protected void onLikeUser(LikeEvent.LikeAltEvent event) {
                QuestionDetailPresenter.this.refresh();
            }

            @Override
            protected void onAnswer(AnswerEvent event) {
                Answer answer = event.getAnswer();
                // Only events for this question matter; storing the answer id makes answer() open
                // the editor instead of a new-answer screen.
                if (questionId == answer.questionId) {
                    question.answerId = answer.id;
                    view.showAnswerPublishState(question);
                    refresh();
                }
            }

            @Override
            protected void onAnswerUser(AnswerEvent.AnswerSubEvent event) {
                Answer answer = event.getAnswer();
                if (questionId == answer.questionId) {
                    // Resetting answerId to 0 makes answer() offer a fresh answer again.
                    question.answerId = 0;
                    view.showAnswerPublishState(question);
                    refresh();
                }
            }

            @Override
            public void onRefresh(RefreshEvent event) {
            }

            @Override
            public void onDismiss(DismissEvent event) {
                QuestionDetailPresenter.this.refresh();
            }
        };
        eventListener.registerEvents();
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        eventListener.unsubscribeAll();
    }

    @Override
    public void setListPresenter(BaseListPresenter<Answer> listPresenter) {
        this.answerList = listPresenter;
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Answer>>> loadAnswers(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi()
                .getAnswersByQuestion(pageSize, page, questionId)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // Cleared so the question loaded next fills the whole detail view instead of just the
        // follow area.
        reloadFollowUsers = false;
        // Cancels any page load in flight so it cannot report back after the list restarts;
        // CompositeSubscription.remove also unsubscribes it.
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
            loadMoreSubscription = null;
        }
        // Reset here because the cancelled request's callbacks, which normally clear the flag,
        // will no longer run.
        loadingMore = false;
        // Footer state 3 is the same state loadMore() sets after a page when more pages remain.
        view.setFooterViewState(3);
        loadQuestion();
        // The question and the first answer page load in parallel; only this request ends the
        // refresh indicator through completeRefresh().
        subscriptions.add(answerList.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Answer>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Answer>> data) {
                        // A non-empty page sets list state 4 and, when the list presenter reports
                        // no further pages, footer state 1; an empty or null page sets list state
                        // 3.
                        if (data.data != null && !data.data.isEmpty()) {
                            view.setListViewState(4);
                            if (!answerList.getHasMore()) {
                                view.setFooterViewState(1);
                            }

                        } else {
                            view.setListViewState(3);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // onCompleted() is called by hand because an error does not reach it, and
                        // completeRefresh() must still stop the indicator.
                        view.setListViewState(2);
                        view.showToast(e.getMessage());
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.completeRefresh();
                    }
                }));
    }

    /**
     * Fetches the question into the shared field; reloadFollowUsers decides whether the view
     * redraws only the follower data or the full detail.
     */
    private void loadQuestion() {
        subscriptions.add(ApiClient.getInstance().getApi()
                .getQuestion(questionId)
                .compose(ResponseTransformers.unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Question>() {
                    @Override
                    public void onSuccess(Question question) {
                        QuestionDetailPresenter.this.question = question;
                        if (reloadFollowUsers) {
                            // Reset at once so only the single load requested by followUser()
                            // takes this path.
                            reloadFollowUsers = false;
                            view.setFollowUserData(QuestionDetailPresenter.this.question);
                        } else {
                            view.setQuestionDetail(QuestionDetailPresenter.this.question);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // A no-content error means the question no longer exists, so the screen
                        // shows a notice and closes.
                        if (e.getCode() == ApiException.CODE_NO_CONTENT) {
                            //已删除
                            view.showToast(MyApplication.getInstance().getString(R.string.question_deleted));
                            view.finish();
                        } else {
                            view.showToast(e.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void loadMore() {
        // canLoadMore() returns false until this request reaches success or error, or refresh()
        // cancels it, which blocks overlapping page loads.
        loadingMore = true;
        // Footer state 0 is shown while the page loads.
        view.setFooterViewState(0);
        // Kept in its own field as well as in the composite so refresh() can cancel just this
        // request.
        loadMoreSubscription = answerList.loadMore()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Answer>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Answer>> data) {
                        // Footer shows state 1 when no pages remain, else 3; loadingMore is
                        // cleared either way so the next scroll may request another page.
                        if (!answerList.getHasMore()) {
                            view.setFooterViewState(1);
                        } else {
                            view.setFooterViewState(3);
                        }
                        loadingMore = false;
                        if (data.data != null && !data.data.isEmpty()) {

                            // completeRefresh() is only called when the page brought answers.
                            view.completeRefresh();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Footer state 2 marks the failure; clearing the flag lets a later scroll
                        // try again.
                        view.setFooterViewState(2);
                        loadingMore = false;
                    }
                });
        subscriptions.add(loadMoreSubscription);
    }

    @Override
    public boolean canLoadMore() {
        return !loadingMore;
    }

    @Override
    public void answer() {
        // Tracked before the permission check, so the intent is recorded even when the check
        // fails.
        StatsTracker.getInstance().trackQuestionWillAnswer(questionId);
        subscriptions.add(
                PermissionManager.getInstance().checkCreateAnswer()
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<Boolean>() {
                            @Override
                            public void onSuccess(Boolean hasAuthority) {
                                // A positive answerId means the user already answered, so that
                                // answer opens for editing; 0 or less opens the publish screen
                                // with empty text.
                                if (question.answerId > 0) {
                                    view.showEditAnswer(question.answerId);
                                } else {
                                    view.showPublishAnswer(question.id, "");
                                }

                            }

                            @Override
                            public void onApiError(ApiException e) {
                                // CODE_NO_ALPHA gets a dedicated no-authority dialog; any other
                                // failure shows the server message.
                                if (e.getCode() == ApiException.CODE_NO_ALPHA) {
                                    view.showNoAuthorityDialog();
                                } else {
                                    view.showToast(e.getMessage());
                                }
                            }
                        })
        );
    }

    @Override
    public void followUser(long followId) {
        // Applies the change to the cached question locally; a positive followId means the user
        // now follows, zero or less means they unfollowed.
        question.followId = followId;
        if (followId > 0) {
            //关注
            question.followCount += 1;

            // The list may be absent from the response, so it is created before the user's avatar
            // is put at the front.
            if (question.interactionAvatarUrls == null) {
                question.interactionAvatarUrls = new ArrayList<>();
            }
            question.interactionAvatarUrls.add(0, AccountManager.getInstance().getUser().avatarUrl);

            view.setFollowUserData(question);

            // Counts 0, 1 and 2 each show the dialog and store 1, 2 and 3; once the stored count
            // is 3 the dialog is skipped.
            int bucketCount = followDialogStore.getBucketCount(AccountManager.getInstance().getUserId());
            if (bucketCount < 3) {
                followDialogStore.setBucketCount(AccountManager.getInstance().getUserId(), bucketCount + 1);
                view.showQuestionFollowDialog();
            }
        } else {
            //取消关注
            question.followCount -= 1;

            String avatarUrl = AccountManager.getInstance().getUser().avatarUrl;
            // Removes the first matching avatar only; the null check guards questions that came
            // without an avatar list.
            if (question.interactionAvatarUrls != null && question.interactionAvatarUrls.contains(avatarUrl)) {
                question.interactionAvatarUrls.remove(avatarUrl);
            }

            // With fewer than three avatars left, for example 2 after a removal, the strip is
            // refilled from the server and flagged so only the follow area is redrawn; otherwise
            // the local list is shown.
            if (question.interactionAvatarUrls == null || question.interactionAvatarUrls.size() < 3) {
                reloadFollowUsers = true;
                loadQuestion();
            } else {
                view.setFollowUserData(question);
            }
        }

        StatsTracker.getInstance().trackQuestionFollowAuthor(questionId);
    }

    @Override
    public void share() {
        // Does nothing until the question has loaded.
        if (question != null) {
            view.showShareDialog(question);
        }
    }
}
