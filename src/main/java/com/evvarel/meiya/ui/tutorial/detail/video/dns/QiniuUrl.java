/*
 * Value object pairing a URL with its source: ofOrigin stores one URL in both fields, while
 * ofConverted keeps the source in originalUrl and the rewritten form in url.
 */
package com.evvarel.meiya.ui.tutorial.detail.video.dns;

public final class QiniuUrl {
    public enum Type {
        Origin, Converted
    }

    public Type type = Type.Converted;
    public String url;
    /**
     * ip and host default to empty, so toString prints no null for them.
     */
    public String ip = "";
    public String host = "";
    public String originalUrl;

    @Override
    public final String toString() {
        return "[" + type + "]" + host + "-> " + ip + ", " + url;
    }


    public static QiniuUrl ofOrigin(String url) {
        QiniuUrl url1 = new QiniuUrl();
        url1.originalUrl = url;
        url1.url = url;
        url1.type = Type.Origin;
        return url1;
    }

    public static QiniuUrl ofConverted(String originUrl, String url) {
        QiniuUrl url1 = new QiniuUrl();
        url1.originalUrl = originUrl;
        url1.url = url;
        url1.type = Type.Converted;
        return url1;
    }
}
