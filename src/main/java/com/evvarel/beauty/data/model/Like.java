/*
 * Like record for a tutorial, good or answer, with an int type that tells like, agree and object
 * apart. The two predicates classify by likeableType: answers take agree or object, tutorials and
 * goods take a plain like.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

public class Like implements FeedModel {

  /**
   * 点赞类型
   */
  public static final String LIKE_TYPE_TUTORIAL = "Tutorial";
  public static final String LIKE_TYPE_GOOD = "Good";
  public static final String LIKE_TYPE_ANSWER = "Answer";

  /**
   * 点赞操作类型
   */
  public static final int TYPE_LIKE = 0;
  public static final int TYPE_AGREE = 1;
  public static final int TYPE_OBJECT = 2;

  public long id;

  public int type;

  @SerializedName("user_id")
  public long userId;

  @SerializedName("likeable_type")
  public String likeableType;

  @SerializedName("likeable_id")
  public long likeableId;

  /**
   * Both predicates call equals on likeableType itself, so the field must be set before either is
   * used.
   */
  public boolean isAgreeAndObject() {
    return likeableType.equals(LIKE_TYPE_ANSWER);
  }

  public boolean isLike() {
    return likeableType.equals(LIKE_TYPE_TUTORIAL) || likeableType.equals(LIKE_TYPE_GOOD);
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

  @Override public long getId() {
    return id;
  }
}
