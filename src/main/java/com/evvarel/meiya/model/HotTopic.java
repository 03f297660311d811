/*
 * HotTopic is a list entry that ranks a Topic by priority and hot_priority. It carries the topic's
 * name, its good, view and participation counts and an int is_hot flag, and it is keyed by its int
 * id.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;

public class HotTopic implements WithKey, Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int priority;

    @SerializedName("topic_id")
    public int topicId;

    public Topic topic;

    @SerializedName("created_time")
    public long createdTime;

    /**
     * Reads the JSON key update_time, unlike the updated_time key used by the other models here.
     */
    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("deleted_time")
    public int deletedTime;

    @SerializedName("hot_priority")
    public int hotPriority;

    public String name;

    @SerializedName("good_count")
    public int goodCount;

    @SerializedName("view_count")
    public int viewCount;

    @SerializedName("is_hot")
    public int isHot;

    @SerializedName("participate_count")
    public int participateCount;

    @Override
    public Object getKey() {
        return id;
    }
}
