package com.evvarel.meiya.library.list.ui.rv;

/**
 * Starts the pull-to-refresh of a MyRecyclerView as if the user had pulled.
 */
class AutoRefreshRunnable implements Runnable {
    private final MyRecyclerView view;

    AutoRefreshRunnable(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.getPtrLayout().autoRefresh();
    }
}
