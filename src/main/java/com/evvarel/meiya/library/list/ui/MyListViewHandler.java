/*
 * Owner callbacks for load more and refresh; returning true accepts the request.
 */
package com.evvarel.meiya.library.list.ui;

public interface MyListViewHandler {
    boolean onLoadMore();

    boolean onRefresh();
}
