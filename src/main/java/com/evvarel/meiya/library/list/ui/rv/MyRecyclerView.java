/*
 * Wraps a RecyclerView in a pull-to-refresh layout and adds a footer, an optional header, an empty
 * view, a scroll-to-top button and a progress overlay. The constructor inflates the layout, then
 * reads XML attributes, then builds the header and empty view, then wires the listeners, an order
 * each later step depends on. mState and isFinished are the shared state: refresh and load-more
 * requests go to the MyListViewHandler, and the host reports back through the setIdle and
 * setLoading methods, which route through changeState to update the footer and empty view. Scroll
 * offsets are accumulated and fanned out to the registered scroll callbacks.
 */
package com.evvarel.meiya.library.list.ui.rv;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.library.list.R;
import com.evvarel.meiya.library.list.ui.ListFooterTextView;
import com.evvarel.meiya.library.list.ui.MyListViewHandler;
import com.evvarel.meiya.library.list.ui.MyListViewScrollCallback;
import com.evvarel.meiya.library.list.ui.MyPtrHeader;
import com.evvarel.meiya.library.list.ui.ProgressLoadingHelper;
import com.evvarel.meiya.library.list.ui.ScrollCallbackComposition;
import com.evvarel.meiya.library.list.ui.rv.adapter.HeaderAndFooterRecyclerAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyRecyclerView extends InterceptRelativeLayout {
    private static final String TAG = "MyRecyclerView";
    PtrClassicFrameLayout ptrLayout;
    View emptyView;
    ImageButton ivScrollToTop;
    OnRVItemClickListener mItemClickListener;
    private boolean mItemTouchListenerAdded = false;
    ProgressLoadingHelper progressLoadingHelper;
    private RecyclerView recyclerView;
    private HeaderAndFooterRecyclerAdapter mRecyclerAdapter;
    private View headerView;
    private ViewStub mEmpty;
    private ListFooterTextView footView;

    /**
     * Tracks what the list is doing; any value other than IDLE blocks load-more, and only IDLE
     * lets the empty view appear.
     */
    ListState mState = ListState.IDLE;
    /**
     * Last value passed to setIdleWhenRefreshComplete, kept after the call returns.
     */
    boolean mIsLoadingCompleted = false;
    /**
     * 是否所有数据已经加载完毕
     */
    boolean isFinished = false;

    /**
     * 是否开启上拉加载更多
     */
    private boolean enableLoadMore = true;
    private int mHeaderViewId;
    private int mEmptyId;
    private boolean isShowScrollToTopButton = false;
    private boolean isShowMeiyaHeader = false;
    /**
     * Two density-independent pixels converted to screen pixels when the view is created.
     */
    int mShowScrollTopDistance = ScreenUtils.builder().dp(2).px();
    private MyListViewHandler mMyListViewHandler = null;
    private ScrollCallbackComposition mScrollCallbackComposition = new ScrollCallbackComposition();
    OnMyRecyclerViewScrollListener mMyRecyclerViewScrollListener;

    /**
     * Accumulated vertical scroll offset: each onScrolled subtracts dy, so scrolling down 30 px
     * then 20 px gives -50; it is reset to 0 after scrollToTop.
     */
    int mPreScrollY = 0;
    /**
     * Offset subtracted from mPreScrollY before it reaches the scroll callbacks.
     */
    int mPrePtrScrollPosition = 0;
    /**
     * Set by scrollToTop so the next onScrolled zeroes the offset instead of subtracting dy.
     */
    boolean isScrollTop = false;
    /**
     * 除 header 外的 header
     */
    private int otherHeaderViewCount = 0;
    /**
     * Read from the showLoadingProgress attribute; when false, autoRefreshWithProgress falls back
     * to plain pull-to-refresh.
     */
    private boolean isShowLoadingProgress = true;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run first: readAttrs writes footer texts into footView and setView inflates into
        // the mEmpty stub, both created here.
        inflateAndFindViews(context);
        readAttrs(context, attrs);
        // Needs mHeaderViewId and mEmptyId, which readAttrs has just filled.
        setView(context);
        setupPtrHeader(context);
        setupRefreshOrLoadMoreListener();
        scrollEmptyWhenListScroll();
        setupScrollToTop();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void inflateAndFindViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.my_recyclerview, this, true);

        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ivScrollToTop = (ImageButton) findViewById(R.id.ivScrollToTop);
        mEmpty = (ViewStub) findViewById(R.id.empty);
        progressLoadingHelper = new ProgressLoadingHelper((ProgressBar) findViewById(R.id.pbProgressLoading));

        // The footer is inflated without attaching it to this layout so it can later be handed to
        // the adapter as its footer view.
        footView = (ListFooterTextView) inflater.inflate(R.layout.view_footer, this, false);

    }

    private void setView(Context context) {
        if (mHeaderViewId != 0) {
            headerView = LayoutInflater.from(context).inflate(mHeaderViewId, this, false);
        }

        mEmpty.setLayoutResource(mEmptyId);
        // The stub only inflates when an empty layout id was given; without one emptyView stays
        // null and checkAdapterEmpty returns at once.
        if (mEmptyId != 0) {
            emptyView = mEmpty.inflate();
            emptyView.setVisibility(GONE);
        }
    }


    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyRecyclerView, 0, 0);
        isShowScrollToTopButton = a.getBoolean(R.styleable.MyRecyclerView_showScrollTopButton, false);
        // Defaults differ: the scroll-to-top button is off unless set, while the custom header and
        // the loading overlay are on.
        isShowMeiyaHeader = a.getBoolean(R.styleable.MyRecyclerView_showMeiyaHeader, true);
        mHeaderViewId = a.getResourceId(R.styleable.MyRecyclerView_layout_header, 0);

        mEmptyId = a.getResourceId(R.styleable.MyRecyclerView_layout_empty, 0);
        isShowLoadingProgress = a.getBoolean(R.styleable.MyRecyclerView_showLoadingProgress, true);
        // footView already exists because inflateAndFindViews runs first; the four texts cover the
        // footer's none, loading, complete and error states.
        if (footView != null) {
            footView.setStateTextList(a.getString(R.styleable.MyRecyclerView_textFootNone),
                    a.getString(R.styleable.MyRecyclerView_textFootLoading),
                    a.getString(R.styleable.MyRecyclerView_textFootComplete),
                    a.getString(R.styleable.MyRecyclerView_textFootError)
            );
        }
        // Returns the TypedArray to the system pool once all attributes are read.
        a.recycle();

    }

    /**
     * 设置 PTR Header
     */
    private void setupPtrHeader(Context context) {
        if (isShowMeiyaHeader) {
            MyPtrHeader header = new MyPtrHeader(context);
            // The header is both drawn by the pull-to-refresh layout and registered as a UI
            // handler so it receives the layout's pull and refresh callbacks.
            getPtrLayout().setHeaderView(header);
            getPtrLayout().addPtrUIHandler(header);
        }
    }

    private void setupRefreshOrLoadMoreListener() {
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // After scrollToTop the dy here does not describe the jump, so the offset is reset
                // to 0 directly rather than adjusted.
                if (isScrollTop) {
                    mPreScrollY = 0;
                    isScrollTop = false;
                } else {
                    mPreScrollY -= dy;
                }

                // Runs on every scroll, including right after a reset, so the empty-view and
                // scroll-to-top callbacks see the new offset.
                invokeOnScrollCallback();

                if (mMyRecyclerViewScrollListener != null) {

                }


            }

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mMyRecyclerViewScrollListener != null) {
                    mMyRecyclerViewScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override public boolean isLoading() {
                // A refresh also counts as loading, so load-more cannot start while a refresh is
                // under way.
                return mState != ListState.IDLE;
            }

            @Override public boolean isFinished() {
                return isFinished;
            }

            @Override public void onLoadMore() {
                // 开始更新状态, 并回调 handler
                if (invokeHandlerOnLoadMore()) {
                    mState = ListState.LOADING_MORE;
                    isFinished = false;
                    setFootByState();
                    checkAdapterEmpty();
                }
            }
        });

        ptrLayout.setPtrHandler(new PtrRefreshHandler(this));
        ptrLayout.addPtrUIHandler(new PtrHeaderUiHandler(this));

    }


    /**
     * 改变状态
     *
     * @param state the new state
     */
    final void changeState(ListState state, boolean isFinished) {
        Log.d(TAG, "changeState: " + mState + " change to " + "> " + state + ", " + isFinished);
        this.mState = state;
        this.isFinished = isFinished;
        // Footer and empty view are refreshed after both fields are written, since setFootByState
        // reads both and checkAdapterEmpty reads mState.
        setFootByState();
        checkAdapterEmpty();
    }

    final boolean invokeHandlerOnRefresh() {
        // Returns false without a handler; otherwise the handler's answer decides whether a
        // refresh starts.
        return mMyListViewHandler != null && mMyListViewHandler.onRefresh();
    }

    final boolean invokeHandlerOnLoadMore() {
        // Short-circuits, so the handler is not consulted at all when load-more is disabled.
        return mMyListViewHandler != null && enableLoadMore && mMyListViewHandler.onLoadMore();
    }

    final void invokeOnScrollCallback() {
        if (mScrollCallbackComposition != null) {
            // Callbacks get the offset relative to mPrePtrScrollPosition; with mPreScrollY at -50
            // and mPrePtrScrollPosition at 0 they receive -50.
            mScrollCallbackComposition.onScroll(mPreScrollY - mPrePtrScrollPosition);
        }
    }

    final void setFootByState() {
        switch (mState) {
            case IDLE:
                // When idle, the footer shows complete either because all data is loaded or
                // because the last item is already on screen, such as a short list that fits
                // without scrolling.
                if (isFinished || isLastItemCanVisible()) {
                    footView.showComplete();
                } else {
                    footView.showNone();
                }
                break;
            case REFRESHING:
                footView.showNone();
                break;
            case LOADING_MORE:
                footView.showLoadingMore();
                break;
        }
    }

    private boolean isLastItemCanVisible() {
        boolean can = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 最后一项可见
        if (layoutManager != null) {
            // Compares the last visible position with the last index: 10 items with position 9
            // visible gives true; without a layout manager the result stays false.
            can = LayoutManagerHelper.getLastVisiblePosition(layoutManager) == layoutManager.getItemCount() - 1;
            Log.d(TAG, "isLastItemCanVisible: " + can);
        }
        return can;
    }

    final void checkAdapterEmpty() {
        if (mRecyclerAdapter == null || emptyView == null) {
            return;
        }
        // The list counts as empty when the adapter holds only the extra headers: with
        // otherHeaderViewCount 2 and a real count of 2 the empty view shows, but only while idle,
        // so it stays hidden during refresh and load-more.
        if (mRecyclerAdapter.getRealItemCount() == otherHeaderViewCount && mState == ListState.IDLE) {
            // 将EmptyView的TopMargin设置为HeaderView的高度
            setupEmptyViewTopMargin(getTotalHeaderViewHeight(), false);
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * @return 所有 header 的高度
     */
    private int getTotalHeaderViewHeight() {
        int totalHeaderViewHeight = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Heights are only summed when enough children are laid out to hold every header, e.g. a
        // 200 px header plus two others of 50 px gives 300; otherwise 0 is returned and the empty
        // view gets no top margin.
        if (layoutManager != null && layoutManager.getChildCount() >= (hasHeader() ? 1 : 0) + otherHeaderViewCount) {
            if (hasHeader()) {
                int headerViewHeight = headerView.getHeight();
                Log.d(TAG, "checkHeaderItemHeight: headerViewHeight = " + headerViewHeight);
                totalHeaderViewHeight += headerViewHeight;
            }

            // 计算 other header
            for (int i = 0; i < otherHeaderViewCount; i++) {
                Log.d(TAG, "checkHeaderItemHeight: otherHeaderViewHeight i = " + i);
                // Other headers are read from the first attached children, shifted by one when the
                // main header occupies child 0.
                View child = layoutManager.getChildAt(hasHeader() ? i + 1 : i);

                int otherHeaderViewHeight = child.getHeight();
                Log.d(TAG, "checkHeaderItemHeight: otherHeaderViewHeight = " + otherHeaderViewHeight);
                totalHeaderViewHeight += otherHeaderViewHeight;
            }
        }

        Log.d(TAG, "checkHeaderItemHeight: totalHeaderViewHeight = " + totalHeaderViewHeight);
        return totalHeaderViewHeight;
    }

    /**
     * 用于设置子项点击事件
     */
    private void setupItemClickListener() {
        // Added once, by the first setOnItemClickListener; it forwards to the current
        // mItemClickListener.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this) {
            @Override protected void onItemClick(View view, int position) {
                Log.d(TAG, "onItemClick: position = " + position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * 用于设置通过 scroll callback 实现滚动到顶部功能
     */
    private void setupScrollToTop() {
        // The callback and the click listener are wired only when the showScrollTopButton
        // attribute was true.
        if (isShowScrollToTopButton) {
            addScrollCallback(new ScrollToTopCallback(this));
            ivScrollToTop.setOnClickListener(new ScrollToTopClickListener(this));
        }
    }

    /**
     * 用于设置 scroll callback 实现 empty view 在 list scroll 的时候自动滚动功能
     */
    private void scrollEmptyWhenListScroll() {
        addScrollCallback(new EmptyViewScrollCallback(this));
    }

    /**
     * 设置 EmptyView 的 TopMargin
     * addToExisting 相对于 topMargin 是否相加?
     */
    public void setupEmptyViewTopMargin(int topMargin, boolean addToExisting) {
        if (emptyView != null) {
            RelativeLayout.LayoutParams emptyLayoutParams = ((RelativeLayout.LayoutParams) emptyView.getLayoutParams());
            // Does nothing when the empty view has no layout params yet.
            if (emptyLayoutParams != null) {
                // With addToExisting true, 20 added to a current margin of 100 gives 120; with
                // false the margin becomes 20.
                if (addToExisting) {
                    emptyLayoutParams.topMargin += topMargin;
                } else {
                    emptyLayoutParams.topMargin = topMargin;
                }
                Log.d(TAG, "setupEmptyViewTopMargin: topMargin = " + topMargin);
            }
        }
    }

    public void setOtherHeaderViewCount(int otherHeaderViewCount) {
        // Must match the number of extra header rows in the adapter, since the empty check and the
        // header height sum both rely on it.
        this.otherHeaderViewCount = otherHeaderViewCount;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addHeaderView(View headerView) {
        // Only stores the view; it is attached to the adapter at the next setRecyclerViewAdapter
        // call.
        this.headerView = headerView;
    }

    public void removeHeaderView() {
        // Without an adapter the call is ignored and headerView is kept.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.removeHeaderView();
            headerView = null;
        }
    }

    /**
     * 如果有headerView/footerView 的情况下
     * adapter数据清空后需要调用checkAdapterEmpty
     * setAdapter会自动调一次
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mRecyclerAdapter = null;
        // Each call wraps the given adapter afresh, reattaching the stored header if any and
        // always attaching the footer.
        mRecyclerAdapter = new HeaderAndFooterRecyclerAdapter(adapter);
        mRecyclerAdapter.setDataChange(new DataChangeListener(this));
        if (headerView != null) {
            mRecyclerAdapter.setHeaderView(headerView);
        }
        mRecyclerAdapter.setFooterView(footView);
        recyclerView.setAdapter(mRecyclerAdapter);

        checkAdapterEmpty();
    }

    public void setOnItemClickListener(OnRVItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        if (!mItemTouchListenerAdded) {
            mItemTouchListenerAdded = true;
            setupItemClickListener();
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        autoRefresh(false);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh(boolean ifScrollTop) {
        // When ifScrollTop is true the list jumps to the top first; the refresh itself is posted
        // with zero delay, so it runs after work already queued on the main thread.
        if (ifScrollTop) {
            scrollToTop();
        }
        // 延迟 0s 自动刷新?
        getPtrLayout().postDelayed(new AutoRefreshRunnable(this), 0);
    }

    /**
     * 自动刷新并显示蒙层
     */
    public void autoRefreshWithProgress() {
        if (isShowLoadingProgress) {
            // An overlay already showing means a refresh is in progress, so the call is ignored;
            // the state only moves to REFRESHING when the handler accepts.
            if (!progressLoadingHelper.isShowing()) {
                if (invokeHandlerOnRefresh()) {
                    changeState(ListState.REFRESHING, false);
                    progressLoadingHelper.show();
                }
            }
        } else {
            // Without the overlay the pull-to-refresh header's auto refresh is used instead.
            autoRefresh();
        }
    }

    /**
     * 强制自动刷新并显示蒙层
     */
    public void forceAutoRefreshWithProgress() {
        // Writes IDLE directly, skipping changeState, so footer and empty view are not updated at
        // this step.
        mState = ListState.IDLE;
        autoRefreshWithProgress();
    }

    /**
     * 强制自动刷新
     */
    public void forceAutoRefresh() {
        mState = ListState.IDLE;
        autoRefresh();
    }

    /**
     * 刷新完成，显示状态可以切换
     */
    public void setIdleWhenRefreshComplete(boolean isLoadingCompleted) {
        mIsLoadingCompleted = isLoadingCompleted;
        // refreshComplete always closes the pull header; the state returns to IDLE here only on
        // the overlay path, with the given flag as isFinished.
        ptrLayout.refreshComplete();
        // 关闭下拉刷新蒙层
        if (progressLoadingHelper.isShowing()) {
            progressLoadingHelper.hide();
            changeState(ListState.IDLE, mIsLoadingCompleted);
        }
    }

    /**
     * 加载完成，显示状态可以切换
     */
    public void setIdleWhenLoadingMoreOrCacheComplete(boolean finished) {
        Log.d(TAG, "setIdleWhenLoadingMoreOrCacheComplete: to IDLE");
        changeState(ListState.IDLE, finished);
    }

    /**
     * 加载缓存，显示状态转为圆圈转圈
     */
    public void setLoadingCache() {
        Log.d(TAG, "setLoadingCache: to REFRESHING");
        // REFRESHING hides the footer text and the empty view until an idle call follows.
        changeState(ListState.REFRESHING, false);
    }

    public boolean isIdle() {
        return mState == ListState.IDLE;
    }

    public void setLoadMoreEnable(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void scrollToTop() {
        isScrollTop = true;
        // Sets the flag before scrolling so the onScrolled triggered by this jump resets the
        // offset.
        recyclerView.scrollToPosition(0);
    }

    public void setMyListViewHandler(MyListViewHandler myListViewHandler) {
        // A null handler makes both refresh and load-more requests return false.
        mMyListViewHandler = myListViewHandler;
    }

    /**
     * 所有滚动回调在此返回
     */
    public void addScrollCallback(MyListViewScrollCallback callback) {
        mScrollCallbackComposition.add(callback);
    }

    public PtrClassicFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void addMyRecyclerViewScrollListener(OnMyRecyclerViewScrollListener myRecyclerViewScrollListener) {
        // Replaces any earlier listener; only one is kept, and it receives scroll state changes.
        mMyRecyclerViewScrollListener = myRecyclerViewScrollListener;
    }

    /**
     * IDLE allows load-more and the empty view; REFRESHING and LOADING_MORE each select their own
     * footer display.
     */
    public enum ListState {
        IDLE,
        REFRESHING,
        LOADING_MORE,
    }
}
