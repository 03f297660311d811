/*
 * Share event record. createShareRequest fills only the target type and id, the sharing user and
 * the source code, leaving id, createdTime and ext at their defaults.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Share implements Serializable {

  /**
   * Type strings are capitalized model names such as "Answer", stored in shareableType.
   */
  public static final String TYPE_SHARE_ANSWER = "Answer";
  public static final String TYPE_SHARE_QUESTION = "Question";
  public static final String TYPE_SHARE_TRIAL = "Trial";
  /**
   * Source codes run consecutively from 0 for SOURCE_INNER to 4 for SOURCE_QZONE.
   */
  public static final int SOURCE_INNER = 0;
  public static final int SOURCE_WEIBO = SOURCE_INNER + 1;
  public static final int SOURCE_WX = SOURCE_WEIBO + 1;
  public static final int SOURCE_WX_MOMENT = SOURCE_WX + 1;
  public static final int SOURCE_QZONE = SOURCE_WX_MOMENT + 1;
  @SerializedName("id")
  public int id;
  @SerializedName("user_id")
  public long userId;
  @SerializedName("shareable_id")
  public long shareableId;
  @SerializedName("shareable_type")
  public String shareableType;
  @SerializedName("created_time")
  public long createdTime;
  public int source;
  public Object ext;

  public static Share createShareRequest(String type, long id, long userId, int source) {
    Share share = new Share();
    share.shareableType = type;
    share.shareableId = id;
    share.userId = userId;
    share.source = source;
    return share;
  }

}
