package com.evvarel.meiya.cmpts.data.ui;

import com.evvarel.meiya.cmpts.data.DataManager;

/**
 * Told when a list has loaded more of its items.
 */
public interface LoadListener {
    void onLoadMore(DataManager dataManager);
}
