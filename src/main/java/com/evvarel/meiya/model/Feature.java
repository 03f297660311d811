/*
 * Feature is a feed model whose fields are filled from JSON through Gson names, and which answers
 * the feed model contract with fixed values where it has no data. It has no user or videos and an
 * empty comment count, while the id and view count come back as decimal strings. Deletion is read
 * from a nonzero deletedTime, and getCoverImageFromImages returns the first entry of images, or
 * null when there is none.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feature extends AbstractFeedModel implements WithKey, Serializable {

    @Expose
    public int id;

    @Expose
    public String title;

    /**
     * Filled from the JSON key shot_title.
     */
    @SerializedName("shot_title")
    public String shortTitle;

    public String url;

    @Expose
    public String content;

    @Expose
    @SerializedName("share_count")
    public int shareCount;

    @Expose
    @SerializedName("view_count")
    public int viewCount;

    @Expose
    @SerializedName("favorite_count")
    public int favoriteCount;

    @Expose
    @SerializedName("category_id")
    public int categoryId;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    @Expose
    public int priority;

    @Expose
    public ArrayList<Image> images;

    /**
     * Starts as an empty list, so callers can iterate it without a null check unless something
     * later assigns null.
     */
    public ArrayList<FeatureOverViews> overviews = new ArrayList<>();

    @Override
    public Object getKey() {
        return id;
    }

    public Image getCoverImageFromImages() {
        return (images == null || images.isEmpty()) ? null : images.get(0);
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String tutorialId() {
        // The numeric id doubles as the tutorial id; for example, id 57 yields "57".
        return id+"";
    }

    @Override
    public User user() {
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    @Override
    public String viewCount() {
        return viewCount+"";
    }

    @Override
    public String commentCount() {
        return "";
    }

    @Override
    public long createdTime() {
        return createdTime;
    }

    @Override
    public boolean isDeleted() {
        // A deletedTime of 0 means not deleted, and any other value, including a negative one,
        // counts as deleted.
        return deletedTime != 0;
    }
}
