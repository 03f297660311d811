/*
 * Shows the purchased channels as a list with pull-to-refresh and paging. init builds the refresh
 * delegate first, which creates the list presenter whose page requests go to loadChannels and so
 * to mPresenter. It then creates the image loader and constructs PurchasedChannelPresenterImpl,
 * whose constructor calls setPresenter, which stores the presenter and starts the first refresh.
 * After that, the delegate's refresh and load-more callbacks are passed to the presenter, and the
 * presenter's list, footer and completion updates are passed back to the delegate.
 */
package com.evvarel.beauty.ui.channel.purchased;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

public class PurchasedChannelActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, PurchasedChannelContract.PurchasedChannelView {
    @BindView(R.id.myToolBar_purchased_channel)
    protected MyToolBar myToolBarFollowChannel;
    @BindView(R.id.myRecyclerView_purchased_channel)
    MyPtrWithRecyclerView myRecyclerViewFollowChannel;

    /**
     * Assigned only through setPresenter, which the presenter's constructor calls; it is null
     * until init reaches the presenter's construction.
     */
    private PurchasedChannelContract.PurchasedChannelPresenter mPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseListPresenter<Channel> mListPresenter;

    private FrescoImageLoader mImageLoader;
    private BaseRecyclerAdapter mChannelAdapter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_purchased_channel;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This must run first, because it creates mListPresenter and the presenter construction
        // below receives that field; in the other order it would receive null.
        initRefreshDelegate();
        initView();
        // createItemDelegate reads this field each time it is called rather than capturing it when
        // the adapter is built.
        mImageLoader = new FrescoImageLoader();
        // No field keeps this object here; its constructor hands itself back through setPresenter,
        // which also triggers the first load.
        new PurchasedChannelPresenterImpl(this, mListPresenter);
    }

    private void initView() {
        myToolBarFollowChannel.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                finish();
            }
        });
    }

    private void initRefreshDelegate() {
        // Java evaluates the chained calls left to right, so createPresenter assigns
        // mListPresenter before getItems is read for the adapter; the adapter thus shares the list
        // presenter's item list.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewFollowChannel, new LinearLayoutManager(PurchasedChannelActivity.this, LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Channel> createPresenter() {
        mListPresenter = new BaseListPresenter<Channel>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Channel>>> requestPage(int pageSize, int page, long pageOffset) {
                return loadChannels(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    /**
     * Each page request from the list presenter arrives here and is forwarded to mPresenter, which
     * must be set by then.
     */
    protected Observable<HttpResponseWithPagination<List<Channel>>> loadChannels(int pageSize, int page, long offset) {
        return mPresenter.loadChannels(pageSize, page, offset);
    }

    private BaseRecyclerAdapter createRcvAdapter(List<Channel> items) {
        mChannelAdapter = new BaseRecyclerAdapter<Channel>(items) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object o) {
                return new ChannelItemHolder(mImageLoader);
            }
        };
        return mChannelAdapter;
    }

    @Override
    public void setPresenter(PurchasedChannelContract.PurchasedChannelPresenter presenter) {
        mPresenter = presenter;
        // Calling onStart here runs a refresh at once, so the presenter calls back into this view
        // while its own constructor is still running.
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop clears the presenter's subscriptions and drops its view reference, so pending
        // responses no longer reach this finished activity.
        mPresenter.onStop();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
        // Passes the list presenter's total count to the title hook after each completed load.
        refreshTitle(mListPresenter.getTotalCount());
    }

    /**
     * Empty here, so the title is never changed on this screen.
     */
    protected void refreshTitle(int count) {
    }

    @Override
    public void setFooterViewState(int state) {
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
