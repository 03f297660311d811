/*
 * Holds a third-party login record: platform ids, location and name, the platform access token
 * with its expiry, the linked user, meiyaToken and a service id, all mapped from snake_case JSON
 * keys.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Token implements Serializable {
    public static final String TOKEN = "token";

    private static final long serialVersionUID = 1L;
    /**
     * The id starts at 0 and keeps that value until JSON supplies one.
     */
    @Expose
    public int id = 0;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("open_id")
    @Expose
    public String openId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("province_name")
    public String provinceName;
    @SerializedName("open_name")
    public String openName;
    @SerializedName("union_id")
    public String unionid;
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @Expose
    @SerializedName("expires_time")
    public String expiresTime;
    @Expose
    public User user;
    @Expose
    @SerializedName("meiya_token")
    public String meiyaToken;
    @Expose
    @SerializedName("service_id")
    public Integer serviceId;
}
