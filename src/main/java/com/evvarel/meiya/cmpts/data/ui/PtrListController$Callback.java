package com.evvarel.meiya.cmpts.data.ui;

public interface PtrListController$Callback {
    /**
     * This is a single hook with no arguments, so listeners must re-read the data themselves.
     */
    void onDataChanged();
}
