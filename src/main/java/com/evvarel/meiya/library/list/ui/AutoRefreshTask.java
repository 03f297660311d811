package com.evvarel.meiya.library.list.ui;

/**
 * Starts the pull-to-refresh of a MyListView as if the user had pulled.
 */
class AutoRefreshTask implements Runnable {
    private final MyListView listView;

    AutoRefreshTask(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.getPtrLayout().autoRefresh();
    }
}
