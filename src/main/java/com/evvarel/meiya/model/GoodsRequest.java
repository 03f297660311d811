/*
 * GoodsRequest carries paging, a user filter, a talent flag, a day limit and a sort field for
 * listing goods; its string constants name values for type and order_by.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsRequest implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final String TYPE_ALL = "all";
  public static final String ORDER_BY_LIKE_COUNT = "like_count";
  public static final String ORDER_BY_CREATED_TIME = "created_time";

  public String type;

  @SerializedName("user_id")
  public Integer UserId;

  @SerializedName("per_page")
  public int perPage;

  @SerializedName("is_talent")
  public int isTalent;

  public int page;

  public int day_limit;

  public String order_by;
}
