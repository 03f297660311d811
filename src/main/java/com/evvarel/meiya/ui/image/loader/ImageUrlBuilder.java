package com.evvarel.meiya.ui.image.loader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.util.UrlUtil;

/**
 * Builds the url of a remote image scaled for where it is shown (the image host's imageView2
 * thumbnail suffix). Local paths, urls that already carry a query, and sizes that are not known
 * keep the url as it is.
 */
public class ImageUrlBuilder {

    public String buildUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http") || url.contains("?") || width <= 0 || height <= 0) {
            return url;
        }
        return UrlUtil.thumbnailUrl(url, width, height);
    }

    /** Scales for the view's size: its laid-out size, else its fixed layout size. */
    public String buildUrl(String url, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if ((width <= 0 || height <= 0) && params != null) {
            width = params.width;
            height = params.height;
        }
        return buildUrl(url, width, height);
    }

    public String build(String url, View view) {
        return buildUrl(url, view);
    }
}
