/*
 * Notification exposed through FeedModel. The message serves as its content, it has no title, and
 * any positive deleted_time marks it deleted.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

public class SystemNotification implements FeedModel {
  public long id;
  @SerializedName("contextable_type")
  public String contextableType;
  public String message;
  @SerializedName("created_time")
  public long createdTime;
  public int type;
  @SerializedName("deleted_time")
  public long deletedTime;

  @Override public String getTitle() {
    return null;
  }

  @Override public String getContent() {
    return message;
  }

  @Override public boolean isDeleted() {
    return deletedTime > 0;
  }

  @Override public long getId() {
    return id;
  }
}
