/*
 * Holds the profile summary of the user a reply is addressed to, mapped from JSON by Gson.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplyToUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public Integer id;

    @Expose
    public String birthday;

    @Expose
    public String username;

    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;

    /**
     * Every numeric field here is boxed, so an absent key leaves null; unbox only after a null
     * check.
     */
    @Expose
    @SerializedName("province_id")
    public Integer provinceId;

    @Expose
    @SerializedName("city_id")
    public Integer cityId;

    @Expose
    @SerializedName("talent_id")
    public Integer talentId;

    @Expose
    public Integer status;

    @Expose
    public Integer type;

    @Expose
    @SerializedName("avatar_status")
    public Integer avatarStatus;

    @Expose
    @SerializedName("talent_status")
    public Integer talentStatus;

    /**
     * Boxed Long, so it stays null when the key is missing instead of defaulting to 0.
     */
    @Expose
    @SerializedName("created_time")
    public Long createdTime;
}
