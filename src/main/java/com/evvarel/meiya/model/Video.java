/*
 * Describes a video parsed from JSON and picks which address to play: the plain url or a thumb
 * variant of standard or high quality.
 */
package com.evvarel.meiya.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.cmpts.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Video implements Serializable{
    private static final long serialVersionUID = 1L;
    @Expose public Integer id;
    @SerializedName("videoable_id") @Expose public Integer videoableId;
    @SerializedName("videoable_type") @Expose public String videoableType;
    @Expose public String url;
    @Expose public List<Image> images = new ArrayList<>();
    @Expose public List<Thumb> thumbs = new ArrayList<>();
    @Expose public Integer duration;
    @Expose public Integer width;
    @Expose public Integer height;
    @Expose public Integer priority;

    //标清
    public String getPlayUrl() {
        // The overload runs twice, once for the log text and once for the returned value, and both
        // pick the standard address.
        Logger2.log("VideoLog", "getPlayUrl : " + getPlayUrl(true));
        return getPlayUrl(true);
    }


    /**
     * Falls back to url when thumbs is null, empty or has no match. Otherwise the first match
     * wins, because the loop breaks on it; the test groups as (isStandard && standard) ||
     * (!isStandard && high). Example: thumbs [high, standard] with isStandard true returns the
     * second thumb's source_url, or its saveUrl if source_url is null or empty.
     */
    public String getPlayUrl(boolean isStandard) {
        if (thumbs == null || thumbs.isEmpty()) {
            return url;
        }
        Thumb thumb = null;
        for (Thumb temp : thumbs) {
            if (isStandard && temp.isStandard() || !isStandard && temp.isHigh()) {
                thumb = temp;
                break;
            }
        }
        if (thumb == null) {
            return url;
        }
        String thumbUrl = TextUtils.isEmpty(thumb.source_url) ? thumb.saveUrl : thumb.source_url;
        return thumbUrl;
    }

}
