/*
 * Brand record read from JSON, where @SerializedName maps snake_case keys such as is_hot and
 * product_count onto camelCase fields.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Brand implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;

    public String name;

    public String pinyin;

    public String alias;

    public int priority;
    /**
     * is_hot and is_official are read into int fields, so Gson expects numbers for them. A JSON
     * boolean in these keys fails to parse.
     */
    @SerializedName("is_hot")
    public int isHot;
    @SerializedName("is_official")
    public int isOffical;
    @SerializedName("zh_name")
    public String zhName;
    @SerializedName("en_name")
    public String enName;
    @SerializedName("product_count")
    public int productCount;
    @SerializedName("participate_count")
    public int participateCount;
    @SerializedName("good_count")
    public int goodCount;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("last_post_time")
    public long lastPostTime;
}
