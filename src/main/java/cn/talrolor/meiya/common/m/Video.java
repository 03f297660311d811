/*
 * Gson model of a video with its size, duration, cover images and a list of alternative encodings.
 * getPlayUrl picks a playable address: it uses a matching thumb's source_url, falls back to that
 * thumb's saveUrl, and falls back to url when no thumb matches or none exist.
 */
package cn.talrolor.meiya.common.m;

import android.text.TextUtils;

import cn.talrolor.meiya.aa.util.LogUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose public Integer id;

    @Expose @SerializedName("videoable_id") public Integer videoableId;

    @Expose @SerializedName("videoable_type") public String videoableType;

    @Expose public Integer priority;

    @Expose public String url;

    @Expose public Integer width;

    @Expose public Integer height;

    @Expose public Integer duration;

    @Expose public List<Image> images = new ArrayList<Image>();

    @Expose public List<Thumb> thumbs = new ArrayList<Thumb>();

    /**
     * Calls getPlayUrl(true) twice, once to log the value and once to return it, so the thumb list
     * is scanned twice.
     */
    public String getPlayUrl() {
        LogUtil.log("VideoLog", "getPlayUrl : " + getPlayUrl(true));
        return getPlayUrl(true);
    }

    /**
     * Returns the first matching thumb's address; with isHighQuality true a thumb matches when
     * isStandard() holds, otherwise when isHigh() holds. Example: thumbs [high, standard] with
     * true picks the second.
     */
    public String getPlayUrl(boolean isHighQuality) {
        if (thumbs != null && !thumbs.isEmpty()) {
            Thumb playThumb = null;
            Iterator<Thumb> iterator = thumbs.iterator();
            while (iterator.hasNext()) {
                Thumb thumb = iterator.next();
                if (isHighQuality && thumb.isStandard() || !isHighQuality && thumb.isHigh()) {
                    playThumb = thumb;
                    break;
                }
            }
            
            // An empty or null source_url falls through to saveUrl, which is returned even if it
            // is itself empty.
            return playThumb == null ? url : TextUtils.isEmpty(playThumb.source_url) ? playThumb.saveUrl : playThumb.source_url;
        }

        return url;
    }
}
