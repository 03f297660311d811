/*
 * Query filter for the topics endpoint, with Gson writing each field under its snake_case name;
 * callers set a flag to 1, otherwise it stays 0.
 */
package cn.talrolor.meiya.good.topic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicsRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("is_hot")
    public int               isHot;

    @SerializedName("is_recommand")
    public int               isRecommand;

    @SerializedName("topicable_types")
    public String            topicableTypes;
}
