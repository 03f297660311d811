/*
 * Callbacks for the page-load events of a WebView, using the same arguments as the matching
 * WebViewClient methods.
 */
package com.evvarel.meiya.ui.webdialog;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebLoadListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

}
