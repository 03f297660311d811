/*
 * Holds one delivery recipient with name, phone, region ids, street address and postcode, mapped
 * from snake_case JSON keys; the three timestamps are plain longs.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recipients implements Serializable {

    public int id;

    @SerializedName("user_id")
    public int userId;

    public String name;

    public String phone;

    /**
     * Province, city and district are separate numeric ids, each kept as a long.
     */
    @SerializedName("province_id")
    public long provinceId;

    @SerializedName("city_id")
    public long cityId;

    @SerializedName("district_id")
    public long districtId;

    @SerializedName("street_address")
    public String streetAddress;

    public String postcode;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    @SerializedName("deleted_time")
    public long deletedTime;

}
