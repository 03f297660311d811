/*
 * Query parameters for fetching feed lists; each field is sent under its own name unless
 * @SerializedName gives another key.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Feeds详细请求信息，若添加发送该请求,确保变量名跟发送请求变量名一致
 */
public class FeedRequest implements Serializable {
    /**
     * Page size defaults to 30 when the caller sets nothing.
     */
    @SerializedName(value = "per_page")
    public Integer perPage = 30;
    public Integer page;
    public String uid;
    public Integer status; // user feeds 列表中的状态值
    public Integer need_post_thumbs; // user feeds 列表中的post图片数目
    @SerializedName(value = "feed_type")
    public String feedType; // user feeds 列表请求类型
    @SerializedName(value = "contextable_type")
    public String contextableType; // feeds状态列表类型
    @SerializedName(value = "contextable_unique")
    public Integer contextableUnique; // feeds状态列表 state唯一值
    public Integer contextable;
    public String follow_feed_type;

    /**
     * Primitive, so unlike the boxed fields it can never be null and is 0 unless set.
     */
    public int list_type = 0;
}
