/*
 * Wires a pull-to-refresh RecyclerView wrapper to an adapter, a list presenter and an optional
 * listener. The setters collect the parts. build then attaches the adapter, a pull-down handler
 * that calls listener.refresh, a scroll handler that calls listener.loadMore, and an adapter
 * observer that switches the list state when the presenter holds no items. After a load the caller
 * runs finishLoading, whose notifyDataSetChanged also reaches that observer through onChanged. The
 * handlers read the fields each time they fire, but setHeaderFooterOrEmptyShown takes effect only
 * through bindAdapter.
 */
package com.evvarel.beauty.common;

import android.support.v7.widget.RecyclerView;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.LayoutManagerUtils;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;

public class RefreshLoadMoreDelegate{

    private MyPtrWithRecyclerView ptrView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private BaseListPresenter listPresenter;
    private RefreshLoadMoreListener listener;
    private boolean headerFooterOrEmptyShown = true;
    /**
     * Read each time a pull starts, so changing it after build still takes effect.
     */
    private boolean refreshEnabled = true;

    public RefreshLoadMoreDelegate setViews(MyPtrWithRecyclerView ptrView, RecyclerView.LayoutManager layoutManager) {
        this.ptrView = ptrView;
        this.layoutManager = layoutManager;
        return this;
    }

    public RefreshLoadMoreDelegate setListPresenter(BaseListPresenter listPresenter) {
        this.listPresenter = listPresenter;
        return this;
    }

    public RefreshLoadMoreDelegate setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public RefreshLoadMoreDelegate setListener(RefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLoadMoreDelegate setHeaderFooterOrEmptyShown(boolean headerFooterOrEmptyShown) {
        this.headerFooterOrEmptyShown = headerFooterOrEmptyShown;
        return this;
    }

    public RefreshLoadMoreDelegate setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    /**
     * Throws if the view, layout manager, adapter or presenter is missing; the listener may stay
     * null, and then refresh and load-more gestures do nothing.
     */
    public RefreshLoadMoreDelegate build(){
        if(ptrView == null || layoutManager == null || adapter == null || listPresenter == null){
            throw new RuntimeException("RefreshLoadMoreDelegate Attributes(MyPtrWithRecyclerView,LayoutManager," +
                    "Adapter,ListPresenter) must not null");
        }

        bindAdapter(adapter,layoutManager);
        // 下拉刷新
        ptrView.setOnRefreshListener(new MyPtrWithRecyclerView.RefreshListener() {
            @Override
            protected boolean canRefresh() {
                return refreshEnabled;
            }

            @Override
            protected void onRefresh() {
                if(listener != null){
                    listener.refresh();
                }
            }
        });
        // 上拉加载更多
        ptrView.addScrollListener(new LoadMoreScrollListener(1) {
            @Override
            protected void onLoadMore() {
                super.onLoadMore();
                // Asks for more only while the presenter has not yet seen an empty page and the
                // adapter already shows rows, so an empty list never triggers load-more.
                if (listPresenter.getHasMore()  && adapter.getItemCount()!=0) {
                    // 正在加载,不允许连续调用
                    if (listener != null && listener.canLoadMore()) {
                        listener.loadMore();
                    }
                }
            }
        });
        // 检测数据为空状态变化
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 没有数据时显示空布局
                if (listPresenter.getItems().isEmpty()) {
                    setListState(3);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // 没有数据时显示空布局
                if (listPresenter.getItems().isEmpty()) {
                    setListState(3);
                }
            }
        });

        return this;
    }


    /**
     * 加载数据完成后调用
     */
    public void finishLoading( ){
        // 下拉刷新回调
        ptrView.finishRefresh();
        // 根据数据变化更新列表
        adapter.notifyDataSetChanged();
        // 数据加载完成之后也没有填充满一屏，则加载完成状态
        if (LayoutManagerUtils.getLastVisiblePosition(ptrView.getLayoutManager()) == ptrView.getItemCount() - 1
                && ptrView.getFooterCustomView() == null) {
            setFooterState(3);
        }
    }

    /**
     * Both state setters pass the number unchanged to the wrapper view.
     */
    public void setListState(int state) {
        ptrView.setListState(state);
    }

    public void setFooterState(int state){
        ptrView.setFooterState(state);
    }

    /**
     * Needs setViews first, since it uses ptrView; it applies whatever headerFooterOrEmptyShown
     * holds at that moment.
     */
    public void bindAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        ptrView.setAdapterAndLayoutManager(adapter, layoutManager);
        ptrView.setHeaderFooterOrEmptyView(headerFooterOrEmptyShown);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public interface RefreshLoadMoreListener{
        /**刷新*/
        void refresh();
        /**加载更多*/
        void loadMore();
        /**是否可以加载更多，正在加载，不允许连续调用*/
        boolean canLoadMore();
    }
}
