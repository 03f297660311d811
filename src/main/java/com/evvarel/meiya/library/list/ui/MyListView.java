/*
 * A pull-to-refresh list widget that combines a pull-down frame, a list with header and footer
 * views, a footer status text, a scroll-to-top button and a progress bar, all inflated from one
 * layout. Refresh and load-more requests go to a MyListViewHandler. Load-more and progress refresh
 * leave IDLE only when the handler returns true. changeState sets mState and isFinished together,
 * then redraws the footer text and the empty views from those fields and isError. The owner
 * reports completion through the setIdleWhen... methods, which return the list to IDLE. Scroll
 * offsets reach the callbacks added with addScrollCallback through a ScrollCallbackComposition.
 */
package com.evvarel.meiya.library.list.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.library.list.R;
import com.evvarel.meiya.library.list.base.disposable.DisposableContainer;
import com.evvarel.meiya.library.list.base.watcher.ViewSizeWatcher;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyListView extends InterceptRelativeLayout {
    public static final String TAG = "MyListView";

    PtrClassicFrameLayout ptrLayout;
    HeadFootListView mListView;
    ListFooterTextView mFoot;
    ImageButton ivScrollToTop;
    private ListAdapter mListAdapter;
    private View mHead;
    private boolean enableLoadMore = true;

    View mEmpty;

    int mHeadHeight;
    int mShowScrollTopDistance = ScreenUtils.getInstance().of(2).value();

    private DataSetObserver mDataSetObserver;//when data changed ,then we can check list adapter empty
    private View mAttachedEmpty = null;
    /**
     * Holds the head size watcher so that onDetachedFromWindow can dispose it.
     */
    private DisposableContainer mDisposableContainer = new DisposableContainer();

    //shows a progress bar while refreshing
    ProgressLoadingHelper progressLoadingHelper;

    /**
     * The setup steps run in a fixed order. Views must be inflated before readAttrs configures
     * them. readAttrs must set isShowMeiyaHeader and isShowScrollToTopButton before setupPtrHeader
     * and setupScrollToTop read them. Those flags are declared further down, but as field
     * initializers they are assigned before this body runs, so the values from readAttrs are not
     * overwritten.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // One observer instance is kept so setAdapter can unregister it from the old adapter
        // before registering it on the new one.
        mDataSetObserver = new AdapterDataObserver(this);

        //findViews
        inflateAndFindViews(context);

        //read attrs
        readAttrs(context, attrs);

        //deal with ptr
        setupPtrHeader(context);

        //listener
        setupRefreshOrLoadMoreListener();

        //scroll callback
        setupScrollCallback();

        //scroll empty view along with the list
        scrollEmptyWhenListScroll();

        //scroll to top
        setupScrollToTop();
    }

    private MyListViewHandler mMyListViewHandler = null;

    public void setMyListViewHandler(MyListViewHandler myListViewHandler) {
        this.mMyListViewHandler = myListViewHandler;
    }

    /**
     * below is callback of load more or refresh
     */
    final boolean invokeHandlerOnLoadMore() {
        // The handler is asked only when it is set and load more is enabled. The result is true
        // only when the handler accepts, which is what lets onLoadMore switch to LOADING_MORE.
        return mMyListViewHandler != null && enableLoadMore && mMyListViewHandler.onLoadMore();
    }

    final boolean invokeHandlerOnRefresh() {
        // Returns false when no handler is set, so autoRefreshWithProgress then leaves the state
        // unchanged.
        return mMyListViewHandler != null && mMyListViewHandler.onRefresh();
    }

    public void setLoadMoreEnable(boolean isEnable) {
        // Read on each load-more attempt; with false, invokeHandlerOnLoadMore returns false
        // without calling the handler.
        enableLoadMore = isEnable;
    }

    /**
     * below is about ptr header
     */
    private void setupPtrHeader(Context context) {
        // isShowMeiyaHeader comes from readAttrs and defaults to true. The header is registered
        // both as the header view and as a UI handler, so it receives the pull position updates
        // that drive its arrow.
        if (isShowMeiyaHeader) {
            MyPtrHeader myPtrHeader = new MyPtrHeader(context);
            getPtrLayout().setHeaderView(myPtrHeader);
            getPtrLayout().addPtrUIHandler(myPtrHeader);
        }
    }

    //scroll to top callback
    private void setupScrollToTop() {
        if (isShowScrollToTopButton) {
            // The callback and click listener are attached only when the myShowScrollTopButton
            // attribute was true; otherwise the button gets no click handling.
            addScrollCallback(new ScrollToTopCallback(this));
            ivScrollToTop.setOnClickListener(new ScrollToTopClickListener(this));
        }
    }

    public void scrollToTop() {
        // setSelection jumps without animation; position 0 is the first header view when one was
        // added.
        mListView.setSelection(0);
    }

    public void smoothScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    public enum ListState {IDLE, REFRESHING, LOADING_MORE}

    ListState mState = ListState.IDLE;
    boolean isFinished = false;

    ScrollCallbackComposition mScrollCallbackComposition = new ScrollCallbackComposition();
    //extra scroll listener for the list
    MyListViewScrollListener mMyListViewScrollListener;

    public interface MyListViewScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);
    }

    private void scrollEmptyWhenListScroll() {
        addScrollCallback(new EmptyScrollCallback(this));
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MyListView, 0, 0);
        Drawable myListDivider = a.getDrawable(R.styleable.MyListView_myListDivider);
        mListView.setDivider(myListDivider);
        // Divider height defaults to 1 pixel when the attribute is absent.
        int myListDividerHeight = a.getDimensionPixelSize(R.styleable.MyListView_myListDividerHeight, 1);
        mListView.setDividerHeight(myListDividerHeight);
        isShowScrollToTopButton = a.getBoolean(R.styleable.MyListView_myShowScrollTopButton, false);
        boolean myHideDividerOnFoot = a.getBoolean(R.styleable.MyListView_myHideDividerOnFoot, false);
        mListView.setFooterDividersEnabled(!myHideDividerOnFoot);

        isShowMeiyaHeader = a.getBoolean(R.styleable.MyListView_myShowMeiyaHeader, true);

        isShowLoadingProgress = a.getBoolean(R.styleable.MyListView_myShowLoadingProgress, true);
        // Keeps the inverse of the progress flag and passes it to progressLoadingHelper, so with
        // myShowLoadingProgress false the helper is marked hidden.
        hideLoadingProgressAndPtrHeader = !isShowLoadingProgress;
        progressLoadingHelper.setHidden(hideLoadingProgressAndPtrHeader);
        // The four texts are passed in the order none, loading, complete, error.
        if (mFoot != null) {
            String myTextFootNone = a.getString(R.styleable.MyListView_myTextFootNone);
            String myTextFootLoading = a.getString(R.styleable.MyListView_myTextFootLoading);
            String myTextFootComplete = a.getString(R.styleable.MyListView_myTextFootComplete);
            String myTextFootError = a.getString(R.styleable.MyListView_myTextFootError);
            mFoot.setStateTextList(myTextFootNone, myTextFootLoading, myTextFootComplete, myTextFootError);
        }
        // Recycled only after every read, since the TypedArray must not be used afterwards.
        a.recycle();
    }

    private void inflateAndFindViews(Context context) {
        // attachToRoot is true, so the layout's views are placed directly inside this view; each
        // lookup below depends on an id in my_list_view.
        LayoutInflater.from(context).inflate(R.layout.my_list_view, this, true);
        ptrLayout = (PtrClassicFrameLayout) this.findViewById(R.id.ptrLayout);
        mListView = (HeadFootListView) this.findViewById(android.R.id.list);
        mFoot = (ListFooterTextView) this.findViewById(R.id.foot);
        ivScrollToTop = (ImageButton) this.findViewById(R.id.ivScrollToTop);
        progressLoadingHelper = new ProgressLoadingHelper((ProgressBar) this.findViewById(R.id.pbProgressLoading));
    }

    /**
     * refresh or load more listener
     */
    private void setupRefreshOrLoadMoreListener() {
        // Each scroll event goes to the base listener first, then to the optional
        // MyListViewScrollListener.
        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (mMyListViewScrollListener != null) {
                    mMyListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (mMyListViewScrollListener != null) {
                    mMyListViewScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public boolean isLoading() {
                // Any non-IDLE state counts as loading, so a refresh in progress also reports
                // loading.
                return mState != ListState.IDLE;
            }

            @Override
            public boolean isFinished() {
                return isFinished;
            }

            @Override
            public void onLoadMore() {
                if (invokeHandlerOnLoadMore()) {
                    // mState is set directly here rather than through changeState. The same footer
                    // and empty-view refresh follows, and isFinished is cleared so the earlier
                    // completed state does not carry over.
                    mState = ListState.LOADING_MORE;
                    isFinished = false;
                    setFootByState();
                    checkAdapterEmpty();
                }
            }
        });

        ptrLayout.setPtrHandler(new RefreshPtrHandler(this));
    }

    /**
     * below is state changed when loading more, refreshing, or idle.
     */
    final void changeState(ListState l, boolean isFinish) {
        Log.d(TAG, "changeState: " + l + ", " + isFinish);

        // Example: changeState(IDLE, true) shows the complete footer, and with an empty adapter it
        // shows both empty views if they exist.
        mState = l;
        isFinished = isFinish;
        setFootByState();
        checkAdapterEmpty();
    }

    //for ptr scroll to top callback
    int mPreListViewScrollY = 0;
    /**
     * These two positions are combined in invokeOnScrollCallback into the single offset passed to
     * scroll callbacks.
     */
    int mPrePtrScrollPosition = 0;
    boolean isShowScrollToTopButton = false;
    private boolean isShowLoadingProgress = true;
    private boolean hideLoadingProgressAndPtrHeader = false;
    private boolean isShowMeiyaHeader = false;
    /**
     * Set by the two-argument setIdleWhenLoadingMoreOrCacheComplete and cleared by setFootByState
     * once the error footer is shown.
     */
    private boolean isError = false;

    private void setupScrollCallback() {
        mListView.setScrollViewCallbacks(new ListScrollCallbacks(this));
        // Registers two scroll sources: the list's own scrolling and the ptr frame's movement,
        // each holding a reference to this view.
        ptrLayout.addPtrUIHandler(new PtrUiHandlerAdapter(this));
    }

    void setFootByState() {
        // In IDLE, a finished list shows the complete text before the error flag is considered.
        // The error flag is cleared once shown, so a later idle update shows none unless it is set
        // again. Example: setIdleWhenLoadingMoreOrCacheComplete(false, true) shows the error and
        // resets isError to false.
        switch (mState) {
            case IDLE:
                if (isFinished) {
                    mFoot.showComplete();
                } else if (isError) {
                    isError = false;
                    mFoot.showError();
                } else {
                    mFoot.showNone();
                }
                break;
            case REFRESHING:
                mFoot.showNone();
                break;
            case LOADING_MORE:
                mFoot.showLoadingMore();
                break;
        }
    }

    public void setLoadingCache() {
        // Enters REFRESHING without asking the handler. The footer goes blank and both empty views
        // stay hidden until a later idle call.
        changeState(ListState.REFRESHING, false);
    }

    /**
     * below is for add another scroll callback
     */
    public void addScrollCallback(MyListViewScrollCallback myScrollViewCallback) {
        mScrollCallbackComposition.add(myScrollViewCallback);
    }

    final void invokeOnScrollCallback() {
        if (mScrollCallbackComposition != null) {
            // Example: with mPreListViewScrollY 300 and mPrePtrScrollPosition 40, callbacks
            // receive onScroll(260).
            mScrollCallbackComposition.onScroll(mPreListViewScrollY - mPrePtrScrollPosition);
        }
    }

    /**
     * below is auto refresh methods
     */
    public void autoRefresh() {
        autoRefresh(false);
    }

    public void autoRefresh(boolean isNeedScrollToTop) {
        if (isNeedScrollToTop) {
            scrollToTop();
        }
        // postDelayed with a delay of 0 queues the task on the UI thread rather than running it
        // now, so it runs after the current work, such as the scrollToTop above.
        getPtrLayout().postDelayed(new AutoRefreshTask(this), 0);
    }

    boolean mIsLoadingCompleted = false;

    public void autoRefreshWithProgress() {
        if (isShowLoadingProgress) {
            //skip while the progress is already showing
            if (!progressLoadingHelper.isShowing() && invokeHandlerOnRefresh()) {
                // The handler is called directly, without pulling the ptr frame, and the state
                // becomes REFRESHING only if the handler accepts.
                changeState(ListState.REFRESHING, false);
                progressLoadingHelper.show();
            }
        } else {
            // Without the progress bar, this falls back to the ptr frame's auto refresh.
            autoRefresh();
        }
    }

    /**
     * resets the state to idle before refreshing
     */
    public void forceAutoRefreshWithProgress() {
        // mState is reset directly, without changeState, so the footer and empty views are not
        // redrawn here.
        mState = ListState.IDLE;
        autoRefreshWithProgress();
    }

    public void forceAutoRefresh() {
        mState = ListState.IDLE;
        autoRefresh();
    }

    public void setIdleWhenRefreshComplete(boolean isLoadingCompleted) {
        mIsLoadingCompleted = isLoadingCompleted;
        // The ptr frame is told the refresh is complete on every call. Only the progress path is
        // returned to IDLE here, with mIsLoadingCompleted as the finished flag.
        ptrLayout.refreshComplete();
        if (progressLoadingHelper.isShowing()) {
            progressLoadingHelper.hide();
            changeState(ListState.IDLE, mIsLoadingCompleted);
        }
    }

    public void setIdleWhenLoadingMoreOrCacheComplete(boolean isLoadingCompleted) {
        changeState(ListState.IDLE, isLoadingCompleted);
    }

    public void setIdleWhenLoadingMoreOrCacheComplete(boolean isLoadingCompleted, boolean isError) {
        // The flag is set before changeState draws the footer, so it takes effect on this
        // IDLE footer update.
        this.isError = isError;
        changeState(ListState.IDLE, isLoadingCompleted);
    }

    public boolean isIdle() {
        return mState == ListState.IDLE;
    }

    /**
     * below is about set adapter
     */
    public void setAdapter(ListAdapter listAdapter) {
        // Unregistering from the previous adapter stops its data changes from updating the empty
        // views. listAdapter must not be null, since observer registration follows without a
        // check.
        if (mListAdapter != null) {
            mListAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mListAdapter = listAdapter;
        mListAdapter.registerDataSetObserver(mDataSetObserver);
        mListView.setAdapter(mListAdapter);
        // Runs once now, since the observer only fires on later data changes.
        checkAdapterEmpty();
    }

    public void setAttachedEmpty(View emptyView) {
        mAttachedEmpty = emptyView;
    }

    final void checkAdapterEmpty() {
        // Needs an adapter and at least one empty view. mEmpty shows only when the adapter is
        // empty and IDLE. The attached view shows when the adapter is empty and the list is not
        // REFRESHING. Example: with count 0 and LOADING_MORE, mEmpty is GONE and the attached view
        // is VISIBLE.
        if (mListAdapter != null && (mEmpty != null || mAttachedEmpty != null)) {
            if (mEmpty != null) {
                if (mListAdapter.getCount() == 0 && mState == ListState.IDLE) {
                    mEmpty.setVisibility(VISIBLE);
                } else {
                    mEmpty.setVisibility(GONE);
                }
            }
            if (mAttachedEmpty != null) {
                //forbid showing empty view while refreshing
                if (mListAdapter.getCount() == 0 && mState != ListState.REFRESHING) {
                    mAttachedEmpty.setVisibility(VISIBLE);
                } else {
                    mAttachedEmpty.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * below is about head, foot, empty, listView getter
     */
    public View getHead() {
        return mHead;
    }

    public View getEmpty() {
        return mEmpty;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child with id head is not added to this layout. It becomes a list header, its size is
        // converted to AbsListView params, and its height is recorded for the empty view's top
        // margin.
        if (child.getId() == R.id.head) {
            child.setLayoutParams(new AbsListView.LayoutParams(params.width, params.height));
            mListView.addHeaderView(child);
            mHead = child;
            mHeadHeight = params.height;
            setupHeadSizeWatcher();
        } else {
            if (child.getId() == R.id.empty) {
                mEmpty = child;
                // The empty view starts INVISIBLE until checkAdapterEmpty runs. The margin is set
                // here only if the head was added earlier, so the head must come before the empty
                // view in XML.
                mEmpty.setVisibility(View.INVISIBLE);
                setupEmptyPadding(params);
            }
            super.addView(child, index, params);
        }
    }


    private void setupHeadSizeWatcher() {
        if (mHead != null) {
            // The watcher goes into mDisposableContainer so it is disposed when the view leaves
            // the window.
            ViewSizeWatcher watcher = new ViewSizeWatcher(mHead);
            watcher.setListener(new HeadSizeListener(this));
            watcher.start();
            mDisposableContainer.add(watcher);
        }
    }

    final void setupEmptyPadding(ViewGroup.LayoutParams emptyParams) {
        RelativeLayout.LayoutParams layoutParams;
        // The params given to addView are used before the child holds them; with null, mEmpty's
        // current params are used. The cast expects RelativeLayout params. Example: a head height
        // of 120 gives a topMargin of 120, placing the empty view below the head.
        if (mEmpty != null && mHead != null) {//if head exists ,then we should adapt empty
            if (emptyParams == null) {
                layoutParams = (RelativeLayout.LayoutParams) mEmpty.getLayoutParams();
            } else {
                layoutParams = (RelativeLayout.LayoutParams) emptyParams;
            }
            if (layoutParams != null) {
                layoutParams.topMargin = mHeadHeight;
            }
        }
    }

    public HeadFootListView getListView() {
        return mListView;
    }

    public PtrClassicFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getListView().setOnItemClickListener(listener);
    }

    /** Brings the first item (a comment just posted at the top) into view, below the headers. */
    public void scrollListForComment() {
        // Example: with one header view, position 1 is selected.
        getListView().setSelection(getListView().getHeaderViewsCount());
    }

    public void scrollListForComment(final View mFakeEditText, final int newPosition) {
        // Both heights are read now, before the next layout pass, and handed to the listener
        // registered on the view tree.
        final int keyboardHeight = mFakeEditText.getHeight();
        final int listViewHeight = getHeight();
        getViewTreeObserver().addOnGlobalLayoutListener(new CommentScrollLayoutListener(this, listViewHeight, keyboardHeight, newPosition));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDisposableContainer.dispose();
    }

    public void setMyListViewScrollListener(MyListViewScrollListener listener) {
        mMyListViewScrollListener = listener;
    }
}
