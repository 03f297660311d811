/*
 * Record of a user saving one piece of content. Gson fills it from JSON, and feed code reads it
 * through the FeedModel accessors.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

public class Favorite implements FeedModel {

    /**
     * Candidate values for favoriteableType, which pairs with favoriteableId to identify the saved
     * item.
     */
    public static final String FAVORITE_TYPE_TUTORIAL = "Tutorial";
    public static final String FAVORITE_TYPE_GOOD = "Good";
    public static final String FAVORITE_TYPE_ANSWER = "Answer";

    public long id;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("favoriteable_type")
    public String favoriteableType;

    @SerializedName("favoriteable_id")
    public long favoriteableId;

    @SerializedName("created_time")
    public long createdTime;

    @Override public long getId() {
        return id;
    }

    /**
     * Has no title or content of its own and is never reported as deleted, whatever the server
     * sends.
     */
    @Override public String getTitle() {
        return null;
    }

    @Override public String getContent() {
        return null;
    }

    @Override public boolean isDeleted() {
        return false;
    }
}
