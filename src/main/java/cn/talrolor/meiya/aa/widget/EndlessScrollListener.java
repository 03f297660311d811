/*
 * Calls the subclass's onLoadMore when a list scrolls near or to its end. During a scroll,
 * onScroll caches the visible-range counts and loads when the remaining-items condition below
 * holds and no load or last page blocks it. onScrollStateChanged loads when the list comes to rest
 * with its last item showing. Both paths go through tryLoadMore, which allows at most one call per
 * second.
 */
package cn.talrolor.meiya.aa.widget;

import android.widget.AbsListView;

/**
 * 分页滚动控件
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // The minimum number of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;//在滚到距离底部visibleThreshold项时加载下一页
    int firstVisibleItem = 0;//第一个可视的item
    int visibleItemCount = 0;//可视区域item个数
    int totalItemCount = 0; //总item个数
    int scrollState = SCROLL_STATE_IDLE;

    long lastLoadTime = 0;


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        log("onScroll: firstVisibleItem: " + firstVisibleItem + ", visibleItemCount " + visibleItemCount + ", totalItemCount " + totalItemCount);

        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;

        //只有在滚动中才进行处理
        if (scrollState != SCROLL_STATE_IDLE) {

            // For example, with 50 items and 10 visible, a first visible item of 35 gives 40 <= 40
            // and loads, while 34 gives 40 <= 39 and does not.
            if (!isLastPage() && !isLoading() // 有下一页 且没有在加载中
                    && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) { //最后一个可视的位置到最后一个item的距离小于visibleThreshold

                tryLoadMore();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        log("onScrollStateChanged: " + scrollState);

        this.scrollState = scrollState;

        //没有在加载中，并且滚动到了最后
        if (!isLoading() && isAtEnd(scrollState)) {

            log("onScrollStateChanged: isScrollToTheEnd ");

            tryLoadMore();
        }


    }

    /**
     * 间隔1s响应一次,避免频繁加载
     */
    void tryLoadMore() {
        // lastLoadTime starts at 0, so the first call always passes. A call 800 ms after a load is
        // dropped, and one 1200 ms after goes through.
        if (System.currentTimeMillis() - lastLoadTime > 1000) {
            lastLoadTime = System.currentTimeMillis();

            log("onLoadMore...");

            onLoadMore();
        }
    }

    boolean isAtEnd(int scrollState) {
        // Uses the counts cached by the last onScroll. An empty list (0 + 0 == 0) counts as at the
        // end once the list is idle.
        return ((this.firstVisibleItem + visibleItemCount) == totalItemCount && scrollState == SCROLL_STATE_IDLE);
    }

    /**
     * 请在此处发起请求逻辑
     */
    public abstract void onLoadMore();


    /**
     * 是否通过了最后一页
     */
    public abstract boolean isLastPage();

    /**
     * 是否正在加载
     */
    public abstract boolean isLoading();


    void log(String msg) {
    }

}
