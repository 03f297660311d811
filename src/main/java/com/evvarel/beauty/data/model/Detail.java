/*
 * Gson-deserialized content block holding text, images and videos. Its static helpers flatten a
 * list of blocks for Answer and other models into one text string or the first image URL.
 */
package com.evvarel.beauty.data.model;

import android.text.TextUtils;

import com.evvarel.baselibrary.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Detail implements Serializable {

    public long id;

    public String content = "";

    public List<Image> images;

    public List<Video> videos;

    public static String getDetailListContent(List<Detail> details) {
        // A null list yields null, but an empty list yields the trimmed empty string.
        if (details == null)
            return null;
        StringBuilder sb = new StringBuilder();
        // Each non-empty text is trimmed and appended with no separator. For example, [" a ", "",
        // "b "] gives "ab" before trimWhitespace is applied.
        for (Detail detail : details) {
            if (!TextUtils.isEmpty(detail.content)) {
                sb.append(detail.content.trim());
            }
        }
        return StringUtils.trimWhitespace(sb.toString());
    }


    public static String getDetailImageUrl(List<Detail> details) {
        if (details != null) {
            // Scans in order and returns the first image of the first block that has any images,
            // or null if none do.
            for (Detail detail : details) {
                if (detail.images != null && !detail.images.isEmpty()) {
                    return detail.images.get(0).url;
                }
            }
        }
        return null;
    }

}
