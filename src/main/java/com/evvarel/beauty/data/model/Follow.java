/*
 * Follow relationship: the fan, whose fan_id is stored in userId, follows a question, channel or
 * user given by followableType and followableId. It has no title or content and never reports
 * itself deleted.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

public class Follow implements FeedModel {

  public static final String FOLLOW_TYPE_QUESTION = "Question";
  public static final String FOLLOW_TYPE_CHANNEL = "Channel";
  public static final String FOLLOW_TYPE_USER = "User";

  public long id;

  @SerializedName("fan_id")
  public long userId;

  @SerializedName("followable_type")
  public String followableType;

  @SerializedName("followable_id")
  public long followableId;

  public FeedModel model;

  public User fan;

  @Override public long getId() {
    return id;
  }

  @Override public String getTitle() {
    return null;
  }

  @Override public String getContent() {
    return null;
  }

  @Override public boolean isDeleted() {
    return false;
  }
}
