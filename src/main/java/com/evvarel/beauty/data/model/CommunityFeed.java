/*
 * Gson-deserialized community feed entry tied to a user. It points at a dynamicable item and at an
 * optional fromable source, each typed as FeedModel with its own id and type string. type selects
 * one of the five TYPE_ constants.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

public class CommunityFeed implements BaseModel {

    public static final int TYPE_RECOMMEND = 0;

    public static final int TYPE_NEW_QUESTION = 1;

    public static final int TYPE_NEW_ANSWER = 2;

    public static final int TYPE_FOLLOW_QUESTION = 3;

    public static final int TYPE_AGREE_ANSWER = 4;

    @SerializedName("created_time")
    public long createdTime;

    public long id;

    public FeedModel dynamicable;

    @SerializedName("dynamicable_id")
    public long dynamicableId;

    @SerializedName("dynamicable_type")
    public String dynamicableType;

    @SerializedName("user_id")
    public long userId;

    public QuestionOrRecommendation questionOrRecommendation;

    public FeedModel fromable;

    @SerializedName("fromable_id")
    public long fromableId;

    @SerializedName("fromable_type")
    public String fromableType;

    public int type;


    @Override
    public long getId() {
        return id;
    }
}
