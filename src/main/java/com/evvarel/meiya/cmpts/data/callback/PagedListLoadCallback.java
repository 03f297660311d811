/*
 * Page-numbered pages go through ListLoadCallback unchanged: no onPage override, so no pagination
 * metadata is read.
 */
package com.evvarel.meiya.cmpts.data.callback;

import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;

/**
 * The load callback of page-numbered lists.
 */
public class PagedListLoadCallback<T> extends ListLoadCallback<T> {
    public PagedListLoadCallback(HttpListLoadListener<T> listener) {
        super(listener);
    }
}
