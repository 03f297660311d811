/*
 * Hot-topic entry pairing a ranking record with its Topic. It holds the hot flag, priorities and
 * good, view and participate counts, and is keyed by id for WithKey.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;

public class HotTopic implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    @SerializedName(value = "topic_id")
    public int topicId;
    @SerializedName(value = "is_hot")
    public int isHot;
    @SerializedName(value = "hot_priority")
    public int hotPriority;
    public int priority;
    @SerializedName(value = "deleted_time")
    public int deletedTime;
    @SerializedName(value = "created_time")
    public long createdTime;
    /**
     * Read from update_time, not updated_time as in the other models.
     */
    @SerializedName(value = "update_time")
    public long updateTime;
    @SerializedName(value = "good_count")
    public int goodCount;
    @SerializedName(value = "view_count")
    public int viewCount;
    @SerializedName(value = "participate_count")
    public int participateCount;

    public Topic topic;

    /**
     * Autoboxes the primitive id, so the key is never null and is 0 when the JSON had no id.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
