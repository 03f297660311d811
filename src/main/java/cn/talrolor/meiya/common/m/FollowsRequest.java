/*
 * Query parameters for listing follows by fan, user or star with paging; every field is a boxed
 * Integer, so any filter left unset stays null.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowsRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "fan_id")
    public Integer fanId;
    @SerializedName(value = "user_id")
    public Integer userId;
    @SerializedName(value = "star_id")
    public Integer starId;
    @SerializedName(value = "per_page")
    public Integer perPage;
    @SerializedName(value = "page")
    public Integer page;
    public Integer clear;
}
