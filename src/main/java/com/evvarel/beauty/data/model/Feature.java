/*
 * Feature content item filled by Gson, holding counters, images and a list of nested overview
 * entries. Deletion state comes from deletedTime. Helpers return a formatted like count and the
 * first image URL for display.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.NumberUtils;

import java.io.Serializable;
import java.util.List;

public class Feature implements FeedModel {

    public long id;

    public String title;
    public String content;

    public String url;

    /**
     * The JSON key is shot_title, so the response must use exactly that spelling for shortTitle to
     * be filled.
     */
    @SerializedName("shot_title")
    public String shortTitle;

    @SerializedName("category_id")
    public int categoryId;

    public int priority;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("view_count")
    public int viewCount;

    @SerializedName("share_count")
    public int shareCount;

    @SerializedName("favorite_count")
    public int favoriteCount;

    @Expose
    public List<Image> images;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    @SerializedName("deleted_time")
    public long deletedTime;

    @Override public String getTitle() {
        return title;
    }

    @Override public String getContent() {
        return content;
    }

    /**
     * Any positive deletedTime counts as deleted; 0, the default when the key is absent, means
     * live.
     */
    @Override public boolean isDeleted() {
        return deletedTime > 0;
    }

    public String getLikeCount() {
        return NumberUtils.formatCount(likeCount);
    }

    /**
     * Returns an empty string rather than null when images is null or empty, so callers can pass
     * the result straight on.
     */
    public String getFirstImage() {
        return (images != null && images.size() > 0) ? images.get(0).url : "";
    }

    @Override public long getId() {
        return id;
    }

    public boolean hasImage() {
        return images != null && !images.isEmpty();
    }

    /**
     * Entries nested in the feature; each carries its own cover URL, title, anchor id, priority
     * and timestamps.
     */
    public List<FeatureOverViews> overviews;

    public class FeatureOverViews implements Serializable {

        public long id;
        public long feature_id;
        public String cover_url;
        public String title;
        public long anchor_id;
        public int priority;
        public long create_time;
        public long updated_time;
        public long deleted_time;
    }
}
