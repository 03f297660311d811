/*
 * Gson model of one favorite: the type and id of the saved item, its owner and creation time, plus
 * model for the resolved item; it declares two type strings, "Tutorial" and "Answer".
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyFavorite implements Serializable{
    public static final String FACORITE_TYPE_Tutorial = "Tutorial";
    public static final String FACORITE_TYPE_ANSWER = "Answer";

    public long id;

    @SerializedName("favoriteable_id")
    public long favoriteableId;

    @SerializedName("favoriteable_type")
    public String favoriteableType;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("created_time")
    public long createdTime;

    public FeedModel model;
}
