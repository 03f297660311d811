/*
 * Follower extends User with a nullable Integer status, two time fields kept as strings, and three
 * int status constants numbered 0 to 2.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

public class Follower extends User {

  public static final int UN_FOLLOW = 0;
  public static final int FOLLOWED = 1;
  public static final int FOLLOW_COMPLETE = 2;

  public Integer status;

  @SerializedName("last_post_time")
  public String lastPostTime;

  @SerializedName("reviewed_time")
  public String reviewedTime;
}
