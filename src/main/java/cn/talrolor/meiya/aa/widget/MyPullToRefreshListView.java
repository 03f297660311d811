/*
 * Adds load-more behaviour to a list that refreshes by pulling from the start. An
 * EndlessScrollListener in the scroll fan-out list reads the loading and last-page state, and its
 * onLoadMore calls the pull-up callback of the refresh listener. Three footers (loading, no more
 * data, error) are inflated once and added or removed by setLoadingMore, setNoMoreData and
 * setLoadingError as their flags change. onRefreshComplete drops the loading footer, and each
 * load-more clears the other two.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.R;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.pulltorefresh.library.PullToRefreshListView;

public class MyPullToRefreshListView extends PullToRefreshListView {

    /**
     * Installed as the list view's only OnScrollListener; extra listeners must go through
     * addOnScrollListener, or the load-more listener is cut off.
     */
    OnScrollListenerList scrollListeners = new OnScrollListenerList();

    boolean loadingMore = false;
    boolean noMoreData = false;
    boolean loadingError = false;

    LayoutInflater inflater;
    View loadingFooter;
    View noMoreFooter;
    View errorFooter;

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);

        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // onLoadMore
        getRefreshableView().setOnScrollListener(scrollListeners);
        scrollListeners.addListener(new EndlessScrollListener() {
            @Override
            public boolean isLoading() {
                // Counts as loading during a load-more or a pull refresh.
                return loadingMore | isRefreshing();
            }

            @Override
            public boolean isLastPage() {
                // An error is reported the same way as having no more data.
                return noMoreData || loadingError;
            }

            @Override
            public void onLoadMore() {
                logMessage("onLoadMore");
                // Does nothing without a refresh listener, so no footer changes happen either;
                // otherwise the loading footer is shown and the other two flags are cleared before
                // the callback.
                if (mOnRefreshListener2 != null){
                    setLoadingMore(true);
                    setNoMoreData(false);
                    setLoadingError(false);
                    mOnRefreshListener2.onPullUpToRefresh(MyPullToRefreshListView.this);
                }
            }
        });

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyPullToRefreshListView, 0, 0);
        // Each footer layout can be overridden by a styled attribute, and absent ones fall back to
        // the defaults given here.
        int loadingLayoutId = a.getResourceId(2, 2130903224);
        int noMoreLayoutId = a.getResourceId(1, 2130903221);
        int errorLayoutId = a.getResourceId(0, 2130903223);

        // Inflated against the list for its layout params but not attached; a footer joins the
        // list only through addFooter.
        loadingFooter = inflater.inflate(loadingLayoutId, (ViewGroup) getRefreshableView(), false);
        noMoreFooter = inflater.inflate(noMoreLayoutId, (ViewGroup) getRefreshableView(), false);
        errorFooter = inflater.inflate(errorLayoutId, (ViewGroup) getRefreshableView(), false);
        a.recycle();
    }

    public void showNoMoreData() {
        logMessage("onNoMoreData");
        setNoMoreData(true);
    }

    public void clearNoMoreData() {
        logMessage("onNoMoreData");
        setNoMoreData(false);
    }

    /**
     * Acts only on a real change, so repeated calls never add the same footer twice or remove one
     * that was never added; the other two setters work the same way.
     */
    void setNoMoreData(boolean val) {
        if (noMoreData != val) {
            logMessage("setNoMoreData: " + val);
            noMoreData = val;
            if (noMoreData) {
                addFooter(noMoreFooter);
            } else {
                removeFooter(noMoreFooter);
            }
        }
    }

    void setLoadingMore(boolean val) {
        if (loadingMore != val) {
            logMessage("setLoadingMore: " + val);
            loadingMore = val;
            if (loadingMore) {
                addFooter(loadingFooter);
            } else {
                removeFooter(loadingFooter);
            }
        }
    }

    void setLoadingError(boolean val) {
        if (loadingError != val) {
            logMessage("setLoadingError: " + val);
            loadingError = val;
            if (loadingError) {
                addFooter(errorFooter);
            } else {
                removeFooter(errorFooter);
            }
        }
    }

    public void removeFooter(View footer) {
        ListAdapter adapter = getRefreshableView().getAdapter();
        // Removal is skipped unless the list's adapter is a HeaderViewListAdapter.
        if (adapter != null && adapter instanceof HeaderViewListAdapter) {
            getRefreshableView().removeFooterView(footer);
        }
    }

    public void addFooter(View footer) {
        getRefreshableView().addFooterView(footer);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.addListener(listener);
    }

    public void showLoadError() {
        setLoadingError(true);
    }

    public void setErrorText(String text) {
        // Changes only the error footer's R.id.text_message, and only if that layout has one.
        TextView textView = (TextView) errorFooter.findViewById(R.id.text_message);
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        logMessage("onRefreshComplete");
        // Also ends any load-more and removes the loading footer, whichever kind of refresh just
        // finished.
        setLoadingMore(false);
    }

    public void clearLabels() {
        getLoadingLayoutProxy().setLastUpdatedLabel("");
        getLoadingLayoutProxy().setPullLabel("");
        getLoadingLayoutProxy().setRefreshingLabel("");
        getLoadingLayoutProxy().setReleaseLabel("");
    }

    public void setOnItemClickListenerCorrectPosition(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Header rows are subtracted so that position 0 is the first adapter row: with
                    // one header, list position 3 arrives as 2. The id is passed on unchanged.
                    position = position - getRefreshableView().getHeaderViewsCount();
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    void logMessage(String message){
        Log.d(MyPullToRefreshListView.class.getSimpleName(), message);
    }
}
