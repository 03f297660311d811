/*
 * Gson-deserialized good topic with cover and banner URLs, position, type and timestamps. It links
 * to a Topic by topicId and an embedded topic, and holds a good list that starts empty.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义推荐好物专题,注意不要和Topic重名
 */
public class CustomTopic implements BaseModel {

    @SerializedName("banner_url")
    public String bannerUrl;

    @SerializedName("cover_url")
    public String coverUrl;


    @SerializedName("created_time")
    public long createdTime;


    @SerializedName("deleted_time")
    public long deletedTime;

    public long id;


    @SerializedName("list_cover_url")
    public String listCoverUrl;


    public int position;


    @SerializedName("topic_id")
    public int topicId;


    public Topic topic;


    @SerializedName("topic_name")
    public String topicName;

    public int type;


    @SerializedName("updated_time")
    public long updatedTime;


    /**
     * Starts as an empty list so that reads are safe when the JSON omits good.
     */
    public List<Good> good = new ArrayList<>();


    @Override
    public long getId() {
        return id;
    }
}
