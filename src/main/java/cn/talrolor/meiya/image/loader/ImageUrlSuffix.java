/*
 * Fluent builder for an image-processing URL query, plus a static cache of suffixes keyed by view
 * size. Unset fields stay at -1, and any value of zero or less is left out of the suffix.
 */
package cn.talrolor.meiya.image.loader;

import android.text.TextUtils;

import java.util.HashMap;

public class ImageUrlSuffix {

    int type = -1;
    int width = -1;
    int height = -1;
    int quality = -1;

    public ImageUrlSuffix setType(int type) {
        this.type = type;
        return this;
    }

    public ImageUrlSuffix setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageUrlSuffix setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageUrlSuffix setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    // Builds the imageView2 query suffix; empty when no parameter is set.
    public String build() {
        StringBuffer sb = new StringBuffer();
        if (type > 0) {
            sb.append("/" + type);
        }
        if (width > 0) {
            sb.append("/w/" + width);
        }
        if (height > 0) {
            sb.append("/h/" + height);
        }
        if (quality > 0) {
            sb.append("/q/" + quality);
        }
        String result = sb.toString();
        return TextUtils.isEmpty(result) ? "" : "?imageView2" + result + "/format/jpg";
    }

    private static HashMap<String, String> suffixCache = new HashMap<String, String>();

    /**
     * Keyed by width-height; e.g. 300x200 becomes "300-200" and yields
     * ?imageView2/1/w/300/h/200/q/80/format/jpg, while a zero width drops the /w part.
     */
    public static String getUrlSuffix(int width, int height) {

        String result = suffixCache.get(width + "-" + height);
        if (TextUtils.isEmpty(result)) {
            // The 1.0f factor leaves each size unchanged after the int cast.
            result = new ImageUrlSuffix()
                    .setType(1)
                    .setWidth((int) (width * 1.0f))
                    .setHeight((int) (height * 1.0f))
                    .setQuality(80)
                    .build();
            suffixCache.put(width + "-" + height, result);
        }
        return result;
    }
}
