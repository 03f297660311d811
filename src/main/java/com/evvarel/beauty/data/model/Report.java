/*
 * Serializable record of a like, linking the liking user and the liked user to the item named by
 * likeableType and likeableId.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Report implements Serializable {

  public static final String TYPE_GOOD = "good";
  public static final String TYPE_COMMENT = "comment";
  @SerializedName("user_id")
  public long userId;
  @SerializedName("user")
  public User user;
  /**
   * Boxed Integer, so it stays null when the key is absent instead of becoming 0.
   */
  @SerializedName("liked_user_id")
  public Integer likedUserId;
  @SerializedName("liked_user")
  public User likedUser;
  public long id;
  @SerializedName("likeable_id")
  public long likeableId;
  @SerializedName("likeable_type")
  public String likeableType;
  @SerializedName("created_time")
  public long createdTime;
  @SerializedName("updated_time")
  public long updatedTime;

}
