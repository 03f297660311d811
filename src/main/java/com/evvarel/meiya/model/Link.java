/*
 * A link feed item as sent by the server: a title, a URL and images, plus timestamps mapped from
 * snake_case keys. It answers the AbstractFeedModel queries from its own fields where it has them,
 * and returns null for tutorial, user, videos and counts.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Link extends AbstractFeedModel implements Serializable {
    /**
     * Fixes the version of the serialized form, so saved instances stay readable while the fields
     * keep matching.
     */
    public static final long serialVersionUID = 1L;
    public long id;
    public String title;
    public String url;
    public ArrayList<Image> images = new ArrayList<>();
    @SerializedName(value = "created_time")
    public long createdTime;
    @SerializedName(value = "updated_time")
    public long updatedTime;
    @SerializedName(value = "deleted_time")
    public long deletedTime;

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
        return null;
    }

    @Override
    public User user() {
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    /**
     * Returns the list held in the field itself, so a caller's changes show up here.
     */
    @Override
    public List<Image> images() {
        return images;
    }

    @Override
    public String viewCount() {
        return null;
    }

    @Override
    public String commentCount() {
        return null;
    }

    @Override
    public long createdTime() {
        return 0;
    }

    /**
     * Only a positive deleted_time marks the link deleted; 0, the value left when the key is
     * absent, means it is live.
     */
    @Override
    public boolean isDeleted() {
        return deletedTime > 0;
    }

}
