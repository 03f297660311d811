/*
 * Holds query parameters for listing items attached to a topic, with both offset and page
 * available for paging. The numeric fields are primitives, so unset ones are sent as 0.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicsableRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("topic_id")
    public long topicId;

    @SerializedName("topicable_type")
    public String topicableType;

    @SerializedName("per_page")
    public int perPage;

    @SerializedName("offset")
    public long offset;

    @SerializedName("with_assocs")
    public int withAssocs;

    public int page;
}
