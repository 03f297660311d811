package com.evvarel.meiya.library.list.ui.rv;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Lets the list be pulled down only from its top, and asks the handler to refresh when the pull
 * is released; a refused refresh ends the pull at once.
 */
class PtrRefreshHandler extends PtrDefaultHandler {
    private final MyRecyclerView view;

    PtrRefreshHandler(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, view.getRecyclerView(), header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (view.invokeHandlerOnRefresh()) {
            view.changeState(MyRecyclerView.ListState.REFRESHING, false);
        } else {
            frame.refreshComplete();
        }
    }
}
