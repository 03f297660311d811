/*
 * Carries a report request that names the reported item by id and type; the TYPE_ constants are
 * the values meant for the type field.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportsRequest implements Serializable{

    private static final long serialVersionUID = 1L;

    // 类型
    public static final String TYPE_POST = "Post";

    /**
     * Each constant matches a model class name, for example TYPE_POST is "Post" for reporting a
     * Post.
     */
    public static final String TYPE_TRIAL = "Trial";

    public static final String TYPE_COPY = "Copy";

    public static final String TYPE_TUTORIAL = "Tutorial";

    public static final String TYPE_GOOD = "Good";


    // id
    @SerializedName("reportable_id")
    public String Id;

    // 类型
    @SerializedName("reportable_type")
    public String type;

    // 用户id
    @SerializedName("user_id")
    public Integer UserId;
}
