package com.evvarel.meiya.library.list.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Lets the list be pulled down only from its top, and asks the handler to refresh when the pull
 * is released; a refused refresh ends the pull at once.
 */
class RefreshPtrHandler extends PtrDefaultHandler {
    private final MyListView listView;

    RefreshPtrHandler(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView.mListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (listView.invokeHandlerOnRefresh()) {
            listView.changeState(MyListView.ListState.REFRESHING, false);
        } else {
            frame.refreshComplete();
        }
    }
}
