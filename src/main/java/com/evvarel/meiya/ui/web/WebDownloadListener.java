/*
 * Handles a page's download by starting an ACTION_VIEW intent for the url rather than saving the
 * file in the app. The mimetype and length are only logged.
 */
package com.evvarel.meiya.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * A download the page starts is handed to whatever app views the address (the browser).
 */
final class WebDownloadListener implements DownloadListener {
    private final BaseWebFragment fragment;

    WebDownloadListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Logger2.info("WebDownloadListener", "onDownloadStart: " + url + " " + mimetype + " " + contentLength);
        try {
            // startActivity throws when no app can open the url. The catch logs the error and
            // shows a toast saying the download cannot be done.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger2.error("WebDownloadListener", "onDownloadStart: ", e);
            ToastUtils.show("无法下载。");
        }
    }
}
