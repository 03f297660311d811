/*
 * A serializable request model. Gson maps its public fields to the snake_case JSON keys named in
 * each SerializedName annotation, and the flags are plain ints.
 */
package com.evvarel.meiya.ui.good.topic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicsRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("topicable_count")
    public int topicableCount;

    @SerializedName("topicable_types")
    public String topicableTypes;

    @SerializedName("is_recommand")
    public int isRecommand;

    @SerializedName("is_hot")
    public int isHot;
}
