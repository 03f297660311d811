package com.evvarel.meiya.ui.web;

import android.view.View;

/**
 * The close button: tells the page, hides the keyboard and closes the web screen (for the plain
 * web screen SingleWebActivity: closes it).
 */
final class CloseClickListener implements View.OnClickListener {
    private final BaseWebFragment fragment;
    private final SingleWebActivity activity;

    CloseClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    CloseClickListener(SingleWebActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.finish();
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.webViewWillClose();
        fragment.hideKeyBoardWhenFinish();
        fragment.getActivity().finish();
    }
}
