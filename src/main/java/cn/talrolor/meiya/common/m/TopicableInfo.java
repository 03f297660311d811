/*
 * Gson-mapped record that ties a user, a topic and a topicable item together by id and type, with
 * a priority and text timestamps. The nested topicable object is always read as a Good, whatever
 * topicableType says.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicableInfo implements  Serializable {

    private static final long serialVersionUID = 1L;

    public long id;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("topic_id")
    public long topicId;

    @SerializedName("topicable_id")
    public long topicableId;

    @SerializedName("topicable_type")
    public String topicableType;

    public int priority;

    @SerializedName("created_time")
    public String createdTime;

    @SerializedName("updated_time")
    public String updatedTime;

    public Good topicable;
}
