/*
 * Wraps a pull-to-refresh frame around a list and turns its gestures into calls on a
 * PtrListViewHandler: pulling the header calls onRefresh, and the endless scroll listener calls
 * onLoadMore. Three flags (refreshing, loading more, finished) change only through their setters,
 * which add or remove the loading and finished footers and pick which placeholder in flEmpty is
 * visible. flEmpty is the list's empty view, so placeholders show only when the adapter has no
 * rows. A flag stays set until the caller clears it, for example with setRefreshingComplete,
 * setLoadingMoreFinished or setNoMoreData. List scroll and header pull position are combined and
 * passed to an optional PtrScrollCallback.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.cmpts.log.Logger;
import com.evvarel.meiya.library.list.ui.EndlessScrollListener;
import com.evvarel.meiya.library.list.ui.MyPtrHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrListView extends LinearLayout {

    PtrClassicFrameLayout ptrLayout;
    ListView lvList;

    /**
     * Placeholders inflated into flEmpty by readAttrs; showEmptyView keeps one of them visible,
     * starting with the empty one.
     */
    View mEmptyView;

    View mErrorView;

    View mLoadingView;
    /**
     * Inflated in readAttrs but attached to the list only while loading more or finished.
     */
    View mFooterLoadingView;
    View mFooterFinishView;

    LayoutInflater mLayoutInflater;
    FrameLayout flEmpty;
    PtrListViewHandler mPtrListViewHandler;

    PtrScrollCallback mPtrScrollCallback;

    /**
     * Latest list scroll and header pull offset; each event updates one of them and reports their
     * difference.
     */
    int mPreListViewScrollY = 0;
    int mPrePtrScrollPosition = 0;

    EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener() {
        @Override
        public boolean isLoading() {
            // Busy covers both a refresh and a load-more, so a pull-refresh in progress also
            // counts as loading.
            return isLoadingMore() || isRefreshing();
        }

        @Override
        public boolean isFinished() {
            return PtrListView.this.isFinished();
        }

        @Override
        public void onLoadMore() {
            // With no handler set nothing happens; otherwise the loading footer is added and the
            // finished footer removed before the handler is called.
            if (mPtrListViewHandler != null) {
                setLoadingMore(true);
                setFinished(false);
                mPtrListViewHandler.onLoadMore();
            }
        }
    };
    /**
     * Each setter acts only when the value actually changes, so calling setFinished(true) twice
     * adds the footer once.
     */
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    boolean isFinished = false;
    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLayoutInflater = LayoutInflater.from(context);

        // Inflates the layout as children of this view; findViews depends on it, and readAttrs
        // needs flEmpty and lvList found first.
        mLayoutInflater.inflate(R.layout.view_ptr_list_view, this, true);

        findViews();

        readAttrs(context, attrs);

        lvList.setOnScrollListener(mEndlessScrollListener);

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list cannot scroll further up, so pulling
                // mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a handler neither flag changes and no refresh callback runs.
                if (mPtrListViewHandler != null) {
                    setRefreshing(true);
                    setFinished(false);
                    mPtrListViewHandler.onRefresh();
                }
            }
        });

        // These listeners need the placeholders created by readAttrs above; tapping the empty or
        // error view retries through a refresh.
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });

        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });

        ((ObservableListView) getListView()).setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Store the list offset, then report it minus the header's last pull position.
                mPreListViewScrollY = scrollY;
                invokeScrollCallbackOnScroll();
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }

        });

        PtrUIHandler mPtrUIHandler = new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Header pull distance; e.g. pulled 80 with the list at 0 reports -80.
                mPrePtrScrollPosition = ptrIndicator.getCurrentPosY();
                invokeScrollCallbackOnScroll();
            }
        };
        getPtrLayout().addPtrUIHandler(mPtrUIHandler);

        //add ptr header
        setupPtrHeader(context);
    }

    private void setupPtrHeader(Context context) {

        // The header is both the visible pull view and a UI handler, so it follows the pull and
        // refresh states.
        MyPtrHeader header = new MyPtrHeader(context);
        getPtrLayout().setHeaderView(header);
        getPtrLayout().addPtrUIHandler(header);
    }

    void readAttrs(Context context, AttributeSet attrs) {
        // The indexes passed to the getters below are positions in StyleableAttrs.PtrListView;
        // each falls back to the default layout when unset.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.PtrListView, 0, 0);

        int loadingMoreDefaultId = R.layout.layout_loading_more;
        int loadFinishDefaultId = R.layout.layout_load_finish;

        int emptyDefaultId = R.layout.layout_list_view_empty;
        int errorDefaultId = R.layout.layout_list_view_error;
        int loadingDefaultId = R.layout.view_loading;

        int emptyId = a.getResourceId(2, emptyDefaultId);
        int errorId = a.getResourceId(3, errorDefaultId);
        int loadingMoreId = a.getResourceId(1, loadingMoreDefaultId);
        int loadFinishId = a.getResourceId(0, loadFinishDefaultId);
        int loadingId = a.getResourceId(4, loadingDefaultId);

        // Inflated against its parent for layout params but added by hand; only the empty view
        // starts visible.
        mEmptyView = mLayoutInflater.inflate(emptyId, flEmpty, false);
        mEmptyView.setVisibility(View.VISIBLE);
        flEmpty.addView(mEmptyView);

        mErrorView = mLayoutInflater.inflate(errorId, flEmpty, false);
        mErrorView.setVisibility(View.GONE);
        flEmpty.addView(mErrorView);

        mLoadingView = mLayoutInflater.inflate(loadingId, flEmpty, false);
        // clear the id taken over from the inflated layout
        mLoadingView.setId(-1);
        mLoadingView.setVisibility(View.GONE);
        flEmpty.addView(mLoadingView);

        // Inflated against the list for layout params but not added until the matching flag turns
        // on.
        mFooterLoadingView = mLayoutInflater.inflate(loadingMoreId, lvList, false);
        mFooterFinishView = mLayoutInflater.inflate(loadFinishId, lvList, false);

        Drawable divider = a.getDrawable(5);
        lvList.setDivider(divider);

        int dividerHeight = a.getDimensionPixelSize(6, 1);
        lvList.setDividerHeight(dividerHeight);

        a.recycle();
        lvList.setEmptyView(flEmpty);
    }

    void findViews() {

        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout);

        lvList = (ListView) findViewById(android.R.id.list);

        flEmpty = (FrameLayout) findViewById(R.id.flEmpty);

    }

    void showEmptyView(View view) {
        // Already visible means nothing changes and the other placeholders are left as they are;
        // otherwise every other one is hidden, e.g. showing mErrorView hides mLoadingView and
        // mEmptyView.
        if (view.getVisibility() != View.VISIBLE) {
            View[] views = {mErrorView, mLoadingView, mEmptyView};
            for (View v : views) {
                if (v != view) {
                    v.setVisibility(View.GONE);
                }
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    public PtrClassicFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    public ListView getListView() {
        return lvList;
    }

    public void setListViewHandler(PtrListViewHandler ptrListViewHandler) {
        this.mPtrListViewHandler = ptrListViewHandler;
    }

    public void setRefreshing(boolean isRefreshing) {
        // Ending a refresh collapses the header and swaps the loading placeholder back to the
        // empty one.
        if (this.isRefreshing != isRefreshing) {
            log("setRefreshing: " + isRefreshing);
            this.isRefreshing = isRefreshing;
            if (!isRefreshing) {
                ptrLayout.refreshComplete();
                showEmptyView(mEmptyView);
            } else {
                showEmptyView(mLoadingView);
            }
        }
    }

    public void setRefreshingComplete() {
        setRefreshing(false);
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        // Starting a load adds the footer and shows the loading placeholder; ending removes the
        // footer and restores the empty placeholder.
        if (this.isLoadingMore != isLoadingMore) {
            log("setLoadingMore: " + isLoadingMore);
            this.isLoadingMore = isLoadingMore;
            if (isLoadingMore) {
                lvList.addFooterView(mFooterLoadingView);
                showEmptyView(mLoadingView);
            } else {
                lvList.removeFooterView(mFooterLoadingView);
                showEmptyView(mEmptyView);
            }
        }
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setFinished(boolean isFinished) {
        if (this.isFinished != isFinished) {
            log("setFinished: " + isFinished);
            this.isFinished = isFinished;
            if (isFinished) {
                lvList.addFooterView(mFooterFinishView);
            } else {
                lvList.removeFooterView(mFooterFinishView);
            }
        }
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setLoadingMoreFinished() {
        log("setLoadingMoreFinished: ");
        setLoadingMore(false);
    }

    public void autoRefresh() {
        log("autoRefresh");
        // Posted with zero delay so the header's auto-refresh runs from the message queue after
        // the current call returns.
        getPtrLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPtrLayout().autoRefresh();
            }
        }, 0L);
    }

    public void showError() {
        showEmptyView(mErrorView);
    }

    public void showError(String errorMsg) {
        showEmptyView(mErrorView);
        // If the error layout has no tvError view, the message is dropped but the error view still
        // shows.
        TextView tvError = (TextView) mErrorView.findViewById(R.id.tvError);
        if (tvError != null) {
            tvError.setText(errorMsg);
        }
    }

    void log(String log) {
        Logger.log("PtrListView", log);
    }

    public void setNoMoreData() {
        // Finished is set before loading ends, so the finished footer is in place when the loading
        // footer goes away.
        setFinished(true);
        setLoadingMoreFinished();
    }

    public void setRefreshingCompleteWithError() {
        // Completing first may show the empty placeholder, which showError then replaces; in the
        // other order the empty view could cover the error.
        setRefreshingComplete();
        showError();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setScrollCallback(PtrScrollCallback callback) {
        this.mPtrScrollCallback = callback;
    }

    void invokeScrollCallbackOnScroll() {
        if (mPtrScrollCallback != null) {
            // Positive when the list is scrolled, negative while the header is pulled; e.g. list
            // 120 and header 0 gives 120.
            mPtrScrollCallback.onScroll(mPreListViewScrollY - mPrePtrScrollPosition);
        }
    }

    /**
     * onRefresh runs on a header pull and onLoadMore from the endless scroll listener, each after
     * its flag is already set.
     */
    public interface PtrListViewHandler {
        void onRefresh();

        void onLoadMore();
    }
}
