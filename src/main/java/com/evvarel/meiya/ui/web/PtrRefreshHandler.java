package com.evvarel.meiya.ui.web;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh of the web page: allowed only when the page's address asks for it
 * (enable_refresh=1) and the page is scrolled to its top; the refresh reloads the page.
 */
final class PtrRefreshHandler extends PtrDefaultHandler {
    private final BaseWebFragment fragment;
    private final boolean enableRefresh;

    PtrRefreshHandler(BaseWebFragment fragment, boolean enableRefresh) {
        this.fragment = fragment;
        this.enableRefresh = enableRefresh;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return enableRefresh && fragment.vWebView != null
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.vWebView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.onRefreshBegin();
    }
}
