/*
 * Recharge record that reports its id through BaseModel. It nests a request body carrying the
 * product id and device id. The request's snake_case field names match their JSON keys directly,
 * so they need no SerializedName.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recharge implements BaseModel {
  public long id;
  public double amount;
  @SerializedName("recharge_num")
  public String rechargeNum;
  @SerializedName("pay_type")
  public int payType;
  public String body;
  public int platform;
  @SerializedName("created_time")
  public long createdTime;

  @Override public long getId() {
    return id;
  }

  public static class RechargeRequest implements Serializable {

    public int recharge_product_id;
    public String device_id;

    public RechargeRequest(int recharge_product_id, String device_id) {
      this.recharge_product_id = recharge_product_id;
      this.device_id = device_id;
    }
  }
}
