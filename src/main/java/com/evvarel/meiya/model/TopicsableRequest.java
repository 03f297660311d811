/*
 * Carries the query for listing items attached to a topic: the topic id, a topicableType filter,
 * an int withAssocs flag, and paging by offset as well as by page and perPage.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicsableRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("topic_id")
    public long topicId;
    @SerializedName("with_assocs")
    public int withAssocs;
    @SerializedName("offset")
    public long offset;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("topicable_type")
    public String topicableType;
    public int page;
}
