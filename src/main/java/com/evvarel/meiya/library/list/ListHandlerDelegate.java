/*
 * Turns the list view's refresh and load-more requests into calls on a MyListController: it checks
 * the controller's meiyaList, starts the work, then passes the event to the inherited handler if
 * one is set.
 */
package com.evvarel.meiya.library.list;

import com.evvarel.meiya.library.list.ui.ViewHandlerDelegate;

/**
 * Starts a MyListController's refresh and load-more when the list view asks.
 */
class ListHandlerDelegate extends ViewHandlerDelegate {
    private final MyListController<?> controller;

    ListHandlerDelegate(MyListController<?> controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLoadMore() {
        // Answers false and starts nothing when there is no list, every page is loaded, or the
        // list may not load more from the server.
        if (controller.meiyaList == null || controller.meiyaList.isLoadComplete()
                || !controller.meiyaList.canLoadingMoreFromServer()) {
            return false;
        }
        controller.loadMore();
        if (handler != null) {
            handler.onLoadMore();
        }
        return true;
    }

    @Override
    public boolean onRefresh() {
        if (controller.meiyaList == null || !controller.meiyaList.canRefreshingFromServer()) {
            return false;
        }
        controller.refresh();
        if (handler != null) {
            handler.onRefresh();
        }
        return true;
    }
}
