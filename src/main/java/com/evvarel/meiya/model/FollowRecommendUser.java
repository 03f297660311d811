/*
 * FollowRecommendUser carries one user recommended for following: the full User object and its id,
 * an int priority and type, and creation, update and deletion timestamps.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowRecommendUser implements Serializable {
    public int id;
    public int priority;
    public int type;
    public User user;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    @SerializedName("deleted_time")
    public long deletedTime;
}
