/*
 * Holds a banner as parsed by Gson: @Expose fields are read from snake_case keys named by
 * @SerializedName, and the nested Model carries the content the banner points at, with its counts
 * and times. The nullable Integer fields have int getters that turn a missing value into 0, so
 * callers need no null checks. getKey gives the id as a string, so a banner with id 42 has key
 * "42". second_image_url is the only field without @Expose, so a Gson set to take only exposed
 * fields leaves it null.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;

public class Banner implements WithKey, Serializable {
    public static final long serialVersionUID = 1L;
    @Expose
    public int id;
    @Expose
    public Model model;
    @Expose
    public Integer platform;
    @Expose
    public Integer place;
    @Expose
    public String title;
    @Expose
    public Integer status;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName("image_url")
    public String imageUrl;
    @Expose
    @SerializedName("is_throwaway")
    public Integer isThrowaway;
    @Expose
    @SerializedName("slideable_type")
    public String slideableType;
    @Expose
    @SerializedName("slideable_id")
    public Integer slideableId;
    /**
     * The times are primitive long, so a key absent from the JSON leaves 0.
     */
    @Expose
    @SerializedName("created_time")
    public long createdTime;
    @Expose
    @SerializedName("start_time")
    public long startTime;
    @Expose
    @SerializedName("end_time")
    public long endTime;

    public String second_image_url;

    /**
     * Like the getters below, this returns 0 for a null value, so a stored 0 and a missing value
     * look the same to callers.
     */
    public int getSlideableId() {
        return slideableId == null ? 0 : slideableId;
    }

    public int getPlatform() {
        return platform == null ? 0 : platform;
    }

    public int getPlace() {
        return place == null ? 0 : place;
    }

    public int getPriority() {
        return priority == null ? 0 : priority;
    }

    public int getIsThrowaway() {
        return isThrowaway == null ? 0 : isThrowaway;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    /**
     * The counts here stay as nullable Integer and have no null-safe getters, so callers must
     * check them.
     */
    public static class Model implements Serializable {
        @Expose
        public int id;
        @Expose
        @SerializedName("class_name")
        public String className;
        @Expose
        public Integer priority;
        @Expose
        public String title;
        @Expose
        public String url;
        @Expose
        @SerializedName("user_id")
        public Integer userId;
        @Expose
        @SerializedName("view_count")
        public Integer viewCount;
        @Expose
        @SerializedName("copy_count")
        public Integer copyCount;
        @Expose
        @SerializedName("favorite_count")
        public Integer favoriteCount;
        @Expose
        @SerializedName("comment_count")
        public Integer commentCount;
        @Expose
        @SerializedName("share_count")
        public Integer shareCount;
        @Expose
        @SerializedName("video_status")
        public Integer videoStatus;
        @Expose
        @SerializedName("copy_status")
        public Integer copyStatus;
        @Expose
        @SerializedName("created_time")
        public long createdTime;
        @Expose
        @SerializedName("updated_time")
        public long updatedTime;
        @Expose
        @SerializedName("start_time")
        public long startTime;
        @Expose
        @SerializedName("trial_id")
        public Integer trialId;
    }

    @Override
    public Object getKey() {
        return "" + id;
    }
}
