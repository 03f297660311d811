/*
 * Holds one talent profile decoded from JSON by Gson, with snake_case keys mapped through
 * @SerializedName, together with the talent's user, topics and videos. It works as a keyed list
 * item and can also pass through Java serialization.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Talent implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public long id;
    @Expose
    public long priority;
    @Expose
    @SerializedName("created_time")
    public long createdTime;
    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    public String name;
    @Expose
    public String biography;
    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;
    public String background_image_url;

    @Expose
    @SerializedName("start_time")
    public long startTime;
    @Expose
    @SerializedName("last_post_time")
    public String lastPostTime;

    @Expose
    public User user;
    @Expose
    @SerializedName("user_id")
    public int userId;
    @Expose
    public List<Topic> topics = new ArrayList<Topic>();

    public ArrayList<Video> videos = new ArrayList<Video>();

    /**
     * The item is keyed by userId, boxed to Integer, not by id, so two talents that share a user
     * also share a key.
     */
    @Override
    public Object getKey() {
        return userId;
    }
}
