/*
 * Recipient address record mapped from JSON. Province, city and district are held as numeric ids,
 * and the rest of the address text is in streetAddress.
 */
package com.evvarel.beauty.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recipients implements Serializable {
  public int id;
  @SerializedName("user_id")
  public int userId;
  public String name;
  public String phone;
  @SerializedName("province_id")
  public long provinceId;
  @SerializedName("city_id")
  public long cityId;
  @SerializedName("district_id")
  public long districtId;
  public String postcode;
  @SerializedName("created_time")
  public long createdTime;
  @SerializedName("updated_time")
  public long updatedTime;
  @SerializedName("deleted_time")
  public long deletedTime;
  @SerializedName("street_address")
  public String streetAddress;

  /**
   * Checks only name, phone and streetAddress; TextUtils.isEmpty treats null and "" alike, and
   * postcode and the region ids are ignored.
   */
  public boolean checkRecipientsIsComplete() {
    return TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(streetAddress);
  }
}
