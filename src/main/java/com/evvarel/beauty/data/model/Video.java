/*
 * Describes a playable video and picks which URL to play. Each Thumb is one encoding marked by its
 * type. getPlayUrl scans the thumb list for the first one matching the requested quality. It falls
 * back to the top-level url when the list is null or empty, or when no thumb matches.
 */
package com.evvarel.beauty.data.model;

import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Video implements Serializable {
    public class Thumb implements Serializable {
        //1表示标清，0表示高清
        public int type;
        public long video_id;
        public String source_url;
        public String qcloud_url;
        public String qiniu_url;
        public String save_url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSourceUrl() {
            return source_url;
        }

        public String getSaveUrl() {
            return save_url;
        }

        /**
         * A thumb whose type is neither 0 nor 1 matches neither check, so getPlayUrl never picks
         * it.
         */
        public boolean isStandard() {
            return type == 1;
        }

        public boolean isHigh() {
            return type == 0;
        }
    }

    public long id;
    public long duration;
    public int width;
    public int height;
    public String url;
    public List<Image> images;
    private ArrayList<Thumb> thumbs;
    private int priority;

    /**
     * Asks for the standard-quality stream.
     */
    public String getPlayUrl() {
        Logger.debug("VideoLog", "getPlayUrl : " + getPlayUrl(true));
        return getPlayUrl(true);
    }

    public String getPlayUrl(boolean isStandard) {
        if (thumbs == null || thumbs.isEmpty()) {
            return url;
        }
        Thumb toPlay = null;
        for (Thumb thumb : thumbs) {
            if ((isStandard && thumb.isStandard()) || (!isStandard && thumb.isHigh())) {
                toPlay = thumb;
                break;
            }
        }
        // Inside the chosen thumb, source_url is preferred, and a null or empty source_url falls
        // back to save_url. qcloud_url and qiniu_url are not consulted.
        return toPlay == null ? url : TextUtils.isEmpty(toPlay.getSourceUrl()) ? toPlay.getSaveUrl() : toPlay.getSourceUrl();
    }

    /**
     * The cover is the url of the first image, or an empty string when images is null or empty.
     */
    public String getCoverUrl() {
        return images == null || images.isEmpty() ? "" : images.get(0).url;
    }

}
