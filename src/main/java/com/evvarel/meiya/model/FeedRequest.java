package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedRequest implements Serializable {
    /**
     * Unset boxed fields stay null, and Gson's defaults leave nulls out of the JSON. list_type is
     * an int, so it is always written.
     */
    @SerializedName("per_page")
    public Integer perPage = 30;//默认每页显示30条
    public Integer page;

    @SerializedName("feed_type")
    public String feedType;

    public Integer status;

    public int list_type = 0;
    //list_type = 0获取主用户feed，1获取指定用户feed

    /**
     * type is topic or the uid is topic id while type is account
     */
    public String uid;

    //类型是话题， 表示话题id
    public Integer contextable;

    //类型是公众号， 表示公众号id
    @SerializedName("contextable_unique")
    public Integer contextableUnique;

    //类型是公众号、话题连同类型和id一起传进来，表示类型
    @SerializedName("contextable_type")
    public String contextableType;

    /**
     * 关注tab:
     * all全部，post文章，good好货，talent公众号
     */
    public String follow_feed_type;


    /**
     * 是否需要查询公众号文章封面
     */
    public Integer need_post_thumbs;

}
