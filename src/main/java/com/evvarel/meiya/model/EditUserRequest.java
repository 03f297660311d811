package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields of the own account a user may change; null fields are left as they are.
 */
public class EditUserRequest {
    public String username;
    @SerializedName("avatar_url")
    public String avatarUrl;
    public Integer gender;
    public String biography;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("province_name")
    public String provinceName;
}
