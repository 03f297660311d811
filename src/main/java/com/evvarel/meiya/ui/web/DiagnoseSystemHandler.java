/*
 * Bridge handler that starts the diagnosis activity from the fragment's activity.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.ui.debug.DiagnosisActivity;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "show_diagosis_system": opens the diagnosis screen.
 */
final class DiagnoseSystemHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    DiagnoseSystemHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // Without an attached activity nothing opens. The page's data is ignored and no answer is
        // sent in either case.
        if (fragment.getActivity() != null) {
            DiagnosisActivity.start(fragment.getActivity());
        }
    }
}
