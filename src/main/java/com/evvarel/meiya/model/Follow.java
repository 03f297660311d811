/*
 * Follow records one relation from a fan to a followable target, whose kind is the string in
 * followableType. isTopic and isUser compare that string with the two type constants, and the
 * target itself is carried in model as an AbstractFeedModel.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;

public class Follow implements WithKey, Serializable {

  ////////////////////////////////////////////////////////
  //
  //  Follow Model type
  //
  ////////////////////////////////////////////////////////

  public static final String FOLLOW_TYPE_TOPIC = "Topic";
  public static final String FOLLOW_TYPE_USER = "User";

  private static final long serialVersionUID = 1L;

  public Integer id;

  @SerializedName("updated_time")
  public Integer updatedTime;

  @SerializedName("created_time")
  public long createdTime;

  @SerializedName("deleted_time")
  public long deletedTime;

  @SerializedName("fan_id")
  public Integer fanId;

  @SerializedName("star_id")
  @Deprecated
  public Integer starId;

  @SerializedName("followable_id")
  public Integer followableId;

  @SerializedName("followable_type")
  public String followableType;

  public Follower  fan;

  public AbstractFeedModel model;

  @Override
  public Object getKey() {
    return id;
  }

  /**
   * Calling equals on the constant makes a null followableType return false rather than throw.
   */
  public boolean isTopic() {
    return FOLLOW_TYPE_TOPIC.equals(followableType);
  }

  public boolean isUser() {
    return FOLLOW_TYPE_USER.equals(followableType);
  }
}
