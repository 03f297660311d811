/*
 * Runs the question list's loading states: refresh and loadMore each subscribe to a stream from
 * the shared BaseListPresenter, then push rows and integer states to the view. Two flags keep the
 * loads apart, and canLoadMore is true only when neither a refresh nor a load-more is in flight.
 * All subscriptions live in one CompositeSubscription, which onStop cancels.
 */
package com.evvarel.beauty.ui.question.list;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class QuestionListPresenter implements QuestionContract.QuestionPresenter {

    private QuestionContract.QuestionView view;
    private BaseListPresenter<Question> listPresenter;
    private CompositeSubscription subscriptions;

    /**
     * Starts true so that no load-more can begin before the first refresh finishes.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Kept so that a refresh can cancel a pending load-more.
     */
    private Subscription loadMoreSubscription;


    public QuestionListPresenter(QuestionContract.QuestionView view, BaseListPresenter<Question> listPresenter) {
        this.view = view;
        this.listPresenter = listPresenter;
        subscriptions = new CompositeSubscription();
        // Hands itself to the view, which at once calls onStart, so the fields above must already
        // be set.
        this.view.setPresenter(this);
    }

    /**
     * List state 1 is set before the first request, and the finished refresh then replaces it with
     * 4, 3 or 2.
     */
    @Override
    public void onStart() {
        view.setListViewState(1);
        refresh();
    }

    @Override
    public void onStop() {
        subscriptions.unsubscribe();
    }

    /**
     * Arguments are passed by position: the page and pageOffset from BaseListPresenter arrive here
     * as page and offset.
     */
    @Override
    public Observable<HttpResponseWithPagination<List<Question>>> loadPage(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi()
                .getQuestions(pageSize, page, offset)
                .compose(ResponseTransformers.<List<Question>>unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // Removing loadMoreSubscription from the composite also unsubscribes it, so a pending page
        // cannot be appended onto the refreshed list; removing it again on a later refresh does
        // nothing.
        refreshing = true;
        loadingMore = false;
        if (loadMoreSubscription != null) {
            subscriptions.remove(loadMoreSubscription);
        }

        // Footer state 3 is also what a load-more sets while pages remain, so it stays in place
        // when the first page reports more.
        view.setFooterViewState(3);

        subscriptions.add(
                listPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<Question>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Question>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<Question>> response) {
                        refreshing = false;
                        // A null or empty first page sets list state 3 and leaves the rows
                        // untouched; otherwise the rows are replaced, list state 4 is set, and
                        // footer state 1 is set only when the helper reports no further page.
                        if (response.data != null && !response.data.isEmpty()) {
                            view.resetDataList(response.data);
                            view.setListViewState(4);
                            if (!listPresenter.getHasMore()) {
                                view.setFooterViewState(1);
                            }
                        } else {
                            view.setListViewState(3);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        view.showToast(exception.getMessage());
                        view.setListViewState(2);
                        refreshing = false;
                    }
                }));
    }

    @Override
    public boolean canLoadMore() {
        // Example: while the first request runs, refreshing is true and this returns false; once
        // it finishes, this returns true until loadMore sets loadingMore.
        return !loadingMore && !refreshing;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        loadingMore = true;

        // Footer state 0 marks the load as running, and the result then sets 1, 3 or 2.
        view.setFooterViewState(0);

        subscriptions.add(
                loadMoreSubscription = listPresenter.loadMore()
                        .compose(RxUtils.<HttpResponseWithPagination<List<Question>>>subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Question>>>() {
                            @Override
                            public void onSuccess(HttpResponseWithPagination<List<Question>> response) {
                                // The footer is set from getHasMore before rows are appended, to 1
                                // when no more pages remain and to 3 otherwise; an empty page
                                // changes only the footer.
                                if (!listPresenter.getHasMore()) {
                                    view.setFooterViewState(1);
                                } else {
                                    view.setFooterViewState(3);
                                }
                                loadingMore = false;
                                if (response.data != null && !response.data.isEmpty()) {
                                    view.addDataList(response.data);
                                }
                            }

                            @Override
                            public void onApiError(ApiException exception) {
                                view.setFooterViewState(2);
                                loadingMore = false;
                            }
                        }));
    }
}
