/*
 * Gson model of one liked item, giving its type, id and creation time; getId returns id, and model
 * carries the resolved item.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 我点赞过的
 */
public class MyLike implements BaseModel{
    @SerializedName("likeable_type")
    public String likeableType;

    @SerializedName("likeable_id")
    public long likeableId;

    @SerializedName("created_time")
    public long createdTime;

    public long id;//唯一性标识 : 为介绍id

    @Override
    public long getId() {
        return id;
    }

    public FeedModel model;//真实数据
}
