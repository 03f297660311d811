/*
 * Fans one AbsListView scroll-listener slot out to several listeners and passes every event to
 * each of them in the order they were added.
 */
package cn.talrolor.meiya.aa.widget;

import android.widget.AbsListView;

import java.util.ArrayList;

public class OnScrollListenerList implements AbsListView.OnScrollListener {

    ArrayList<AbsListView.OnScrollListener> listeners = new ArrayList<AbsListView.OnScrollListener>();

    public void addListener(AbsListView.OnScrollListener listener) {
        // Nulls are dropped; a listener added twice is called twice per event.
        if(listener != null){
            listeners.add(listener);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
