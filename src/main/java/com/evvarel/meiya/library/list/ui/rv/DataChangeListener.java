package com.evvarel.meiya.library.list.ui.rv;

import com.evvarel.meiya.library.list.ui.rv.adapter.HeaderAndFooterRecyclerAdapter;

/**
 * Re-checks the empty view and the footer whenever the adapter's data change.
 */
class DataChangeListener implements HeaderAndFooterRecyclerAdapter.DataChange {
    private final MyRecyclerView view;

    DataChangeListener(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onDataChanged() {
        view.checkAdapterEmpty();
    }
}
