/*
 * Joins a pull-to-refresh frame, a RecyclerView and a scroll-to-top button, inflated from
 * ptr_recyclerview, into one widget. The caller's adapter is wrapped in a HeaderFooterAdapter, so
 * a header view, a ListFooterView for load-more states and a ListStateView for the empty, loading
 * and error area can sit around the data. setAdapterAndLayoutManager must run before any method
 * that uses adapterWrapper without a null check. Refresh checks and starts go to the optional
 * RefreshListener, and the caller ends a refresh with finishRefresh.
 */
package com.evvarel.baselibrary.view.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;
import com.evvarel.baselibrary.view.recycleview.HeaderFooterAdapter;
import com.evvarel.baselibrary.view.recycleview.ListFooterView;
import com.evvarel.baselibrary.view.recycleview.ListStateView;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.commons.layout.Dimens;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPtrWithRecyclerView extends FrameLayout {

    /**
     * Twice Dimens.height(), in pixels. The scroll-to-top button appears once the total downward
     * scroll exceeds this.
     */
    private int scrollThreshold = Dimens.height().multiply(2).toPixels();
    /**
     * Off by default, so the button stays GONE until setShowScrollToTopButton(true) is called.
     */
    private boolean showScrollToTop = false;
    private View headerView;
    private View emptyView;
    private View footerCustomView;
    private ListFooterView footerView;
    private ListStateView stateView;
    private PtrFrameLayout ptrFrameLayout;
    private MyRecyclerView recyclerView;
    private ImageView scrollToTopButton;
    private HeaderFooterAdapter adapterWrapper;
    private RefreshListener refreshListener;

    public MyPtrWithRecyclerView(Context context) {
        this(context, null);
    }

    public MyPtrWithRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. Views are bound first because the handler and the
     * listeners use ptrFrameLayout, recyclerView and scrollToTopButton.
     */
    public MyPtrWithRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initPtrHandler(context);
        initListeners();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ptr_recyclerview, this, true);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrRecyclerView);
        recyclerView = (MyRecyclerView) findViewById(R.id.myRecyclerView);
        scrollToTopButton = (ImageView) findViewById(R.id.ivScrollToTop);

        // The footer and state views are created in code rather than found in the layout. They are
        // attached later, through the adapter wrapper.
        footerView = new ListFooterView(context);
        stateView = new ListStateView(context);
    }

    private void initPtrHandler(Context context) {
        initHeader(context);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean preCondition = (refreshListener != null) ? refreshListener.canRefresh() : true;
                return super.checkCanDoRefresh(frame, content, header) && preCondition;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    private void initHeader(Context context) {
        MyPtrHeader header = new MyPtrHeader(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
    }

    private void initListeners() {
        addScrollListener(new LoadMoreScrollListener() {
            @Override
            protected void onTotalScrolled(int dx, int dy) {
                // dy is the total vertical offset kept by LoadMoreScrollListener, which is reset
                // to 0 whenever the first item is visible, so the button hides at the top.
                // Example: with a threshold of 400 px, a total of 401 shows the button and 400
                // keeps it hidden.
                boolean isTop = showScrollToTop && dy > scrollThreshold;
                scrollToTopButton.setVisibility(isTop ? VISIBLE : GONE);
            }
        });

        scrollToTopButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An animated scroll to adapter position 0 of the wrapper.
                scrollToPosition(0);
            }
        });
    }

    public void setShowScrollToTopButton(boolean showScrollToTop) {
        this.showScrollToTop = showScrollToTop;
    }

    /**
     * Each call re-applies the stored header and the footer to the wrapper. When isEmpty is true,
     * the footer is hidden (3) and the state view hides everything (4). The state view is then set
     * as the wrapper's empty view and given the caller's emptyView, which stays invisible until a
     * later setListState(3).
     */
    public void setHeaderFooterOrEmptyView(boolean isEmpty) {
        setHeaderToAdapterWrapper(headerView);
        setFooterToAdapterWrapper(footerView);
        if (isEmpty) {
            View emptyView = stateView;
            footerView.setState(3);
            stateView.setState(4);
            // A View can have only one parent, so the state view is removed from wherever an
            // earlier call placed it before it is attached again.
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            adapterWrapper.setEmptyView(emptyView, recyclerView);
            // ListStateView ignores a repeat of its current empty view, so repeated calls here do
            // not re-add it.
            setEmptyToStateView(this.emptyView);
        }
    }

    private void setHeaderToAdapterWrapper(View header) {
        if (adapterWrapper != null) {
            adapterWrapper.setHeaderView(header);
        }
    }

    private void setFooterToAdapterWrapper(View footer) {
        if (adapterWrapper != null) {
            adapterWrapper.setFooterView(footer);
        }
    }

    private void setEmptyToStateView(View empty) {
        if (stateView != null) {
            stateView.setEmptyView(empty);
        }
    }

    /**
     * The view is kept for getFooterCustomView and is visible in the footer only in state 4.
     */
    public void setCustomToFooterView(View custom) {
        if (footerView != null) {
            footerCustomView = custom;
            footerView.setCustomView(custom);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        setHeaderToAdapterWrapper(headerView);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        setEmptyToStateView(emptyView);
    }

    /**
     * Unlike setHeaderView, this uses the wrapper without a null check, so
     * setAdapterAndLayoutManager must have run first.
     */
    public void clearHeaderView() {
        this.headerView = null;
        adapterWrapper.removeHeaderView();
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getFooterCustomView() {
        return footerCustomView;
    }

    /**
     * Footer states: 0 loading, 1 no more data, 2 error, 3 hidden, 4 custom view.
     */
    public void setFooterState(int state) {
        footerView.setState(state);
    }

    /**
     * State view states: 1 loading, 2 error, 3 empty, 4 all hidden. Any other value is only
     * stored.
     */
    public void setListState(int state) {
        stateView.setState(state);
    }

    /**
     * Tells the frame that the current refresh is complete so it can close its header.
     */
    public void finishRefresh() {
        ptrFrameLayout.refreshComplete();
    }

    /**
     * The wrapper shares the caller's layout manager. setHasFixedSize(true) tells RecyclerView
     * that adapter changes do not change its own size.
     */
    public void setAdapterAndLayoutManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager) {
        adapterWrapper = new HeaderFooterAdapter(adapter, manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterWrapper);
    }

    /**
     * The count comes from the wrapper, not from the caller's adapter.
     */
    public int getItemCount() {
        return adapterWrapper.getItemCount();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * Returns the caller's adapter, not the wrapper that is set on the RecyclerView.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapterWrapper.getWrappedAdapter();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * This method and startRefresh both call autoRefresh. This one uses the no-argument overload,
     * while startRefresh passes false.
     */
    public void abortRefresh() {
        ptrFrameLayout.autoRefresh();
    }

    public void startRefresh() {
        ptrFrameLayout.autoRefresh(false);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Overrides View.scrollTo so that (x, y) becomes a relative smooth scroll of the RecyclerView
     * instead of moving this container.
     */
    @Override
    public void scrollTo(int x, int y) {
        recyclerView.smoothScrollBy(x, y);
    }

    /**
     * Subclasses implement onRefresh and may override canRefresh to block pull-to-refresh.
     */
    public static abstract class RefreshListener {
        protected boolean canRefresh() {
            return true;
        }

        protected abstract void onRefresh();
    }
}
