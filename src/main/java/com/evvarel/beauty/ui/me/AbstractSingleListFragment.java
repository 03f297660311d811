/*
 * Hosts one paginated list in a pull-to-refresh recycler view; subclasses supply the page request,
 * the row delegates and the click action. init builds a BaseListPresenter whose requestPage
 * forwards to getData, and an adapter over the presenter's items. It hands both, with the view and
 * a vertical layout manager, to a RefreshLoadMoreDelegate that calls back into refresh,
 * canLoadMore and loadMore. Each request is subscribed on an IO scheduler, observed on the main
 * thread and kept in one CompositeSubscription that onDestroy clears. Two in-flight flags shared
 * by both request paths make load-more refuse to start while either request runs.
 */
package com.evvarel.beauty.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractSingleListFragment<T> extends BaseFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener {

    /**
     * The presenter calls this for every page, passing its pageSize, page and offset
     * through unchanged.
     */
    protected abstract Observable<HttpResponseWithPagination<List<T>>> getData(int pageSize, int page, long offset);

    /**
     * Called from the adapter's click listener with the element at the clicked position of the
     * adapter's data.
     */
    protected abstract void itemClick(T item);

    /**
     * Receives the adapter's view type object, not a list element, and returns the delegate that
     * renders that type.
     */
    protected abstract ItemViewDelegate newItem(Object item);

    @BindView(R.id.rlv_single)
    public MyPtrWithRecyclerView mRlvSingle;

    /**
     * isRefresh and isLoadMore mark which request is running; each is set at the start of refresh
     * or loadMore and cleared in that subscriber's onCompleted, and canLoadMore reads both.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private BaseListPresenter<T> mListPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseRecyclerAdapter mBaseRcvAdapter;
    /**
     * Collects every request subscription so onDestroy can cancel those still pending.
     */
    private CompositeSubscription mSubscription;
    LinearLayoutManager mLayoutManager;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_single_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must exist before refresh() below, which adds its subscription to it.
        mSubscription = new CompositeSubscription();
        initRefreshDelegate();
        // Subclass hook; runs after the delegate is built and before the first page is requested.
        initView();
        refresh();
    }

    private void initRefreshDelegate() {
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        // Arguments are evaluated in call order, so createPresenter assigns mListPresenter before
        // createRcvAdapter reads mListPresenter.getItems(); putting setAdapter ahead of
        // setListPresenter would read a null presenter.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(mRlvSingle, mLayoutManager)
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    protected void initView() {

    }

    private BaseListPresenter<T> createPresenter() {
        mListPresenter = new BaseListPresenter<T>() {

            @Override
            protected Observable<HttpResponseWithPagination<List<T>>> requestPage(int pageSize, int page, long pageOffset) {
                return AbstractSingleListFragment.this.getData(pageSize, page, pageOffset);
            }
        };
        // listPerPage() defaults to the presenter's own value, so this changes nothing unless a
        // subclass overrides it; the default needs mListPresenter, which is assigned just above.
        mListPresenter.setPerPage(listPerPage());
        return mListPresenter;
    }

    private BaseRecyclerAdapter createRcvAdapter(List<T> data) {
        mBaseRcvAdapter = new BaseRecyclerAdapter<T>(data) {

            @Override
            protected ItemViewDelegate createItemDelegate(Object viewType) {
                return newItem(viewType);
            }

        };
        // The position indexes the adapter's data list; the cast to T is unchecked because the
        // adapter is held as a raw type.
        mBaseRcvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //noinspection unchecked
                itemClick((T) mBaseRcvAdapter.getData().get(position));
            }
        });
        return mBaseRcvAdapter;
    }

    @Override
    public void refresh() {
        isRefresh = true;
        isLoadMore = false;
        // Both flags are set first, so canLoadMore rejects a load-more while this refresh runs.
        Subscription subscription = mListPresenter.refresh()
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<T>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<T>> response) {
                        // A null or empty first page selects list state 3; otherwise state 4, plus
                        // footer state 1 when the presenter reports no further pages.
                        if (null != response.data && !response.data.isEmpty()) {
                            mRefreshLoadMoreDelegate.setListState(4);
                            if (!mListPresenter.getHasMore()) {
                                mRefreshLoadMoreDelegate.setFooterState(1);
                            }
                        } else {
                            mRefreshLoadMoreDelegate.setListState(3);
                        }
                        mBaseRcvAdapter.notifyDataSetChanged();
                        mRlvSingle.finishRefresh();
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                        mRlvSingle.setFooterState(2);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isRefresh = false;
                        mRlvSingle.finishRefresh();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public boolean canLoadMore() {
        // Example: after refresh() sets isRefresh, this returns false until that refresh's
        // onCompleted runs.
        return !isRefresh && !isLoadMore;
    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        isRefresh = false;
        Subscription subscription = mListPresenter
                .loadMore().compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<T>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<T>> response) {
                        // Footer state 1 when the presenter has no more pages, 3 when it has;
                        // errors below use 2.
                        if (!mListPresenter.getHasMore())
                            mRlvSingle.setFooterState(1);
                        else
                            mRlvSingle.setFooterState(3);
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        mRlvSingle.setFooterState(2);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isLoadMore = false;
                        mBaseRcvAdapter.notifyDataSetChanged();
                        mRlvSingle.finishRefresh();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Default returns the presenter's current page size; a subclass override sets a different size
     * during createPresenter.
     */
    protected int listPerPage() {
        return mListPresenter.getPerPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request, so no callback reaches the views after
        // destroy, and leaves the composite usable.
        mSubscription.clear();
    }

}
