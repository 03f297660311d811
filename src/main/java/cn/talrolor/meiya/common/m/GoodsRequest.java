/*
 * Query parameters for listing goods; order_by and type take the string constants below, and
 * per_page, user_id and is_talent are renamed for JSON.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品Goods Feeds请求信息，若添加发送该请求,确保变量名跟发送请求变量名一致
 */
public class GoodsRequest implements Serializable {
    public static final String ORDER_BY_CREATED_TIME = "created_time";
    public static final String ORDER_BY_LIKE_COUNT = "like_count";
    public static final String TYPE_ALL = "all";

    private static final long serialVersionUID = 1L;
    @SerializedName(value = "per_page")
    public int perPage;
    public int page;
    /**
     * Boxed, so the user filter can be left null, unlike the primitive fields, which default to 0.
     */
    @SerializedName(value = "user_id")
    public Integer UserId;
    public String type;
    public int day_limit;
    public String order_by;
    @SerializedName(value = "is_talent")
    public int isTalent;
}
