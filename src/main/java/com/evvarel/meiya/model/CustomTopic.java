/*
 * Holds a curated topic entry parsed by Gson, with its cover and banner urls, position, the topic
 * itself and the goods listed under it. good starts as an empty list, so an absent key leaves it
 * empty.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomTopic implements WithKey, Serializable {
    public int id;
    @SerializedName("cover_url")
    public String coverUrl;
    public int position;
    public int type;
    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("topic_name")
    public String topicName;
    @SerializedName("banner_url")
    public String bannerUrl;
    @SerializedName("list_cover_url")
    public String listCoverUrl;
    public Topic topic;
    @SerializedName("created_time")
    public long createdTime;
    @SerializedName("updated_time")
    public long updatedTime;
    @SerializedName("deleted_time")
    public long deletedTime;
    public List<Good> good = new ArrayList<>();

    /**
     * The int id is boxed to an Integer to serve as the key.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
