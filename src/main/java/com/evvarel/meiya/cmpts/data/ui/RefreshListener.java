package com.evvarel.meiya.cmpts.data.ui;

import com.evvarel.meiya.cmpts.data.DataManager;

/**
 * Told when a list has been refreshed.
 */
public interface RefreshListener {
    void onRefresh(DataManager dataManager);
}
