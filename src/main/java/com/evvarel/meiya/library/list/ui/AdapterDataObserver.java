package com.evvarel.meiya.library.list.ui;

import android.database.DataSetObserver;

/**
 * Re-checks a MyListView's empty view whenever its adapter's data change.
 */
class AdapterDataObserver extends DataSetObserver {
    private final MyListView listView;

    AdapterDataObserver(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.checkAdapterEmpty();
    }

    @Override
    public void onInvalidated() {
        listView.checkAdapterEmpty();
    }
}
