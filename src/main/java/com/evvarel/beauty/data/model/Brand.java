/*
 * Gson-deserialized brand record holding names, post time, priority, flags and
 * view/good/participant/product counts.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Brand implements Serializable {

    public long id;

    public String name;

    public String alias;

    public String pinyin;

    @SerializedName("zh_name")
    public String zhName;


    @SerializedName("en_name")
    public String enName;

    @SerializedName("last_post_time")
    public long lastPostTime;

    public int priority;

    /**
     * isOffical and isHot stay raw ints from is_official and is_hot, and nothing here turns them
     * into booleans.
     */
    @SerializedName("is_official")
    public int isOffical;

    @SerializedName("is_hot")
    public int isHot;

    @SerializedName("view_count")
    public int viewCount;

    @SerializedName("good_count")
    public int goodCount;

    @SerializedName("participate_count")
    public int participateCount;

    @SerializedName("product_count")
    public int productCount;

}
