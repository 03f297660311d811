/*
 * Builds the imageView2 thumbnail query from optional mode, width, height, quality and interlace
 * settings. A static shortcut caches the finished query for each size and flag.
 */
package com.evvarel.beauty.component.image;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 生成 imageView2 缩略图参数
 */
public class ThumbnailUrlBuilder {

    /**
     * Shared by all callers of thumbnailUrl and keyed by "width-height-flag"; the shown code only
     * adds entries and never removes them.
     */
    private static HashMap<String, String> urlCache = new HashMap<>();

    private int mode = -1;
    private int width = -1;
    private int height = -1;
    private int quality = -1;
    private boolean interlaced = false;

    public ThumbnailUrlBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ThumbnailUrlBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ThumbnailUrlBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ThumbnailUrlBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ThumbnailUrlBuilder setInterlaced(boolean interlaced) {
        this.interlaced = interlaced;
        return this;
    }

    public String toQueryString() {
        StringBuffer buffer = new StringBuffer();
        // Each part is written only when set to a positive value, and quality only when it lies
        // between 1 and 99, so 100 adds nothing. If nothing is written the result is an empty
        // string rather than a bare "?imageView2".
        if (mode > 0) {
            buffer.append("/" + mode);
        }
        if (width > 0) {
            buffer.append("/w/" + width);
        }
        if (height > 0) {
            buffer.append("/h/" + height);
        }
        if (quality > 0 && quality < 100) {
            buffer.append("/q/" + quality);
        }
        if (interlaced) {
            buffer.append("/format/webp/interlace/1");
        }
        String query = buffer.toString();
        return TextUtils.isEmpty(query) ? "" : "?imageView2" + query;
    }

    public static String thumbnailUrl(int width, int height, boolean interlaced) {
        String key = width + "-" + height + "-" + interlaced;
        String url = urlCache.get(key);
        if (TextUtils.isEmpty(url)) {
            // For 640x1137 with the flag set this yields
            // "?imageView2/3/w/640/h/1137/format/webp/interlace/1", since toQueryString drops
            // quality 100.
            url = new ThumbnailUrlBuilder()
                    .setMode(3)
                    .setWidth((int) (width * 1.0f))
                    .setHeight((int) (height * 1.0f))
                    .setQuality(100)
                    .setInterlaced(interlaced)
                    .toQueryString();
            urlCache.put(key, url);
        }
        return url;
    }
}
