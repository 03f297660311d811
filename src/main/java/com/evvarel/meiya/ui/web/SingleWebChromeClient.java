package com.evvarel.meiya.ui.web;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The plain web screen's title follows the page's own title unless the screen was opened with one.
 */
final class SingleWebChromeClient extends WebChromeClient {
    private final SingleWebActivity activity;

    /** The byte only tells this constructor apart; its value is unused. */
    SingleWebChromeClient(SingleWebActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(activity.mTitle) && activity.getBaseTitleBar() != null) {
            activity.getBaseTitleBar().setTitleText(title);
        }
    }
}
