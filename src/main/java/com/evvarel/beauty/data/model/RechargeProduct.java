/*
 * Serializable product entry read by Gson; the is_show key maps to an int flag.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeProduct implements Serializable {

  public int id;
  public String name;
  public double price;
  public int priority;
  @SerializedName("is_show")
  public int isShow;
}
