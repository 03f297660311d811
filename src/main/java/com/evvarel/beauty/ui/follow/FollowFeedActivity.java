/*
 * Screen showing the paged feed of followed content in a pull-to-refresh list. init creates a
 * shared image loader and wires a RefreshLoadMoreDelegate to a BaseListPresenter whose item list
 * backs the adapter. It then adds a divider and an empty view and creates FollowFeedPresenter,
 * whose constructor calls back into setPresenter and so starts the first refresh. The delegate's
 * pull and scroll events arrive through refresh, canLoadMore and loadMore and are forwarded to the
 * presenter, which reports back through the list, footer and toast methods.
 */
package com.evvarel.beauty.ui.follow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.follow.item.FeedFollowAnswerHolder;
import com.evvarel.beauty.ui.follow.item.FeedFollowChannelHolder;
import com.evvarel.beauty.ui.follow.item.FeedFollowGoodHolder;
import com.evvarel.beauty.ui.follow.item.FeedFollowQuestionHolder;
import com.evvarel.beauty.ui.follow.item.FeedFollowTutorialHolder;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

public class FollowFeedActivity extends BaseBugTagActivity implements FollowFeedContract.View, RefreshLoadMoreDelegate.RefreshLoadMoreListener {
    @BindView(R.id.myToolBar_follow_feed)
    MyToolBar myToolBarFollowFeed;
    @BindView(R.id.myRecyclerView_follow_feed)
    MyPtrWithRecyclerView myRecyclerViewFollowFeed;

    private BaseListPresenter<FeedFollow> mListPresenter;
    private FollowFeedContract.Presenter mPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseRecyclerAdapter mAdapter;
    private ImageLoader mImageLoader;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_follow_feed;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created first because every item delegate the adapter builds receives this one loader.
        mImageLoader = new FrescoImageLoader2();

        initRefreshDelegate();
        initView();
        initEmpty();

        //create presenter
        new FollowFeedPresenter(this, mListPresenter);
    }

    private void initRefreshDelegate() {
        // The chain evaluates left to right, so createPresenter assigns mListPresenter before
        // createRcvAdapter reads its items; the adapter and the list presenter then share one
        // list.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewFollowFeed, new LinearLayoutManager(this))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
        myRecyclerViewFollowFeed.startRefresh();
    }

    private BaseListPresenter<FeedFollow> createPresenter() {
        mListPresenter = new BaseListPresenter<FeedFollow>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<FeedFollow>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.fetchFollowFeed(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<FeedFollow> items) {
        mAdapter = new BaseRecyclerAdapter<FeedFollow>(items) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object type) {
                if (type != null && type instanceof Integer) {
                    if (FeedFollow.isTutorial((int) type)) {
                        return new FeedFollowTutorialHolder(mImageLoader);
                    } else if (FeedFollow.isAnswer((int) type)) {
                        return new FeedFollowAnswerHolder(mImageLoader);
                    } else if (FeedFollow.isGood((int) type)) {
                        return new FeedFollowGoodHolder(mImageLoader);
                    } else if (FeedFollow.isQuestion((int) type)) {
                        return new FeedFollowQuestionHolder(mImageLoader);
                    } else if (FeedFollow.isChannel((int) type)) {
                        return new FeedFollowChannelHolder(mImageLoader);
                    }
                }
                return null;
            }

            @Override
            protected Object getItemType(FeedFollow data) {
                return data.getFeedFollowType();
            }
        };
        return mAdapter;
    }

    private void initView() {
        myToolBarFollowFeed.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onClickLeft(View v) {
                FollowFeedActivity.this.finish();
            }
        });
        // Horizontal dividers use the shared divider color and height, with a left margin from the
        // follow dimen and a right margin from the notify dimen.
        RecyclerView.ItemDecoration dividerItemDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divide_item_color)
                .sizeResId(R.dimen.divide_item_height)
                .marginResId(R.dimen.divide_margin_follow_left,
                        R.dimen.divide_margin_notify_right)
                .build();
        myRecyclerViewFollowFeed.addItemDecoration(dividerItemDecoration);
    }

    private void initEmpty() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_follow, null, false);
        myRecyclerViewFollowFeed.setEmptyView(emptyView);
    }

    @Override
    public void setPresenter(FollowFeedContract.Presenter presenter) {
        // Called from the FollowFeedPresenter constructor. onStart here sets the first list state
        // and starts the first refresh, so the presenter's fields must be set before it calls
        // this.
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop clears the presenter's subscriptions, so pending responses stop reaching this
        // finished screen.
        mPresenter.onStop();
    }

    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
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

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        // The delegate asks this before calling loadMore; it is false while a refresh or another
        // load is running.
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }
}
