/*
 * Drives an answer detail screen: the constructor registers itself with the view, and onStart
 * shows any answer passed in at once, then fetches a fresh copy by id and records a statistics
 * event. A successful fetch replaces the cached answer, refreshes the view and hands the answer to
 * a page callback if one is waiting. setPage delivers the answer right away once it has loaded, or
 * stores the callback for that later delivery. onStop cancels outstanding requests held in the
 * shared subscription set.
 */
package com.evvarel.beauty.ui.answer.detail.fragment;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.answer.detail.AnswerPageAdapter;
import com.evvarel.meiya.R;

public class AnswerDetailPresenter implements AnswerDetailContract.Presenter {
    private AnswerDetailContract.View view;

    /**
     * Holds every in-flight request so onStop can cancel them all together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private long answerId;
    private Answer answer;  //解答本身详情
    /**
     * Becomes true only after a successful fetch; setPage reads it to choose between delivering
     * now and deferring.
     */
    private boolean answerLoaded; //解答是否已被加载
    /**
     * Callback waiting for the first successful load; it stays null when setPage arrives after
     * loading.
     */
    AnswerPageAdapter.AnswerCallback pageListener;

    public AnswerDetailPresenter(AnswerDetailContract.View view, long answerId, Answer answer) {
        this.view = view;
        this.answerId = answerId;
        this.answer = answer;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        answerLoaded = false;
        // Registration comes last, so the view only sees a presenter whose fields are already set.
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // A passed-in answer is shown at once as a placeholder; the fetched copy overwrites it in
        // onSuccess.
        if (answer != null) {
            view.showAnswerDetail(answer);
        }
        loadAnswer();
        // 统计解答详情
        StatsTracker.getInstance().trackCommunityAnswerDetail(answerId);
    }

    @Override
    public void onStop() {
        // clear() cancels pending requests but leaves the set usable, so a later onStart can add
        // new ones.
        subscriptions.clear();
    }

    /**
     * 网络请求，加载答案
     */
    public void loadAnswer() {
        // The request runs on an IO thread and its result is observed on the main thread, so the
        // callbacks below may touch the view; unwrapBody turns the response into the Answer.
        subscriptions.add(ApiClient.getInstance().getApi().getAnswer(answerId) //网络请求，参数： answerId
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.<Answer>unwrapBody())
                .subscribe(new ApiSubscriber<Answer>() {
                    @Override
                    public void onSuccess(Answer data) {
                        answer = data;

                        view.showAnswerDetail(answer);

                        // 解答加载出来并传递给AnswerPageAdapter后，才可以被调用answer
                        if (pageListener != null) {
                            // The stored callback is not cleared after this call.
                            pageListener.onAnswerLoaded(answer);
                        }
                        // The flag is set after the waiting callback is notified; any setPage call
                        // after this point delivers directly.
                        answerLoaded = true;  //解答是否已被加载

                    }

                    @Override
                    public void onApiError(ApiException e) {

                        // CODE_NO_CONTENT is treated as a deleted answer, so the screen shows a
                        // message and closes; any other error only shows its message and the
                        // screen stays open.
                        if (e.getCode() == ApiException.CODE_NO_CONTENT) {
                            view.showToast(MyApplication.getInstance().getString(R.string.answer_deleted));
                            view.finish();
                        } else {
                            view.showToast(e.getMessage());
                        }

                    }

                }));
    }

    @Override
    public void changeFollowState(long followId) {

        // Only positive follow ids are applied; zero or a negative id leaves the answer and the
        // view unchanged. This relies on answer and its user already being set, either from the
        // constructor or from a completed load.
        if(followId>0){
            // 统计解答详情关注用户
            StatsTracker.getInstance().trackAnswerDetailFollowAuthor(answerId);
             answer.user.followId = followId;
               view.showUserFollow(followId, answer.user.id);
        }

    }


    @Override
    public void setPage(AnswerPageAdapter.AnswerCallback listener) {
        // A null listener is ignored.
        if (listener == null) {return;}

        // If the fetch finished first, the listener gets the answer now; otherwise it is stored
        // and called from onSuccess.
        if (answerLoaded) {
            listener.onAnswerLoaded(answer);
        } else {
            pageListener = listener;
        }
    }
}
