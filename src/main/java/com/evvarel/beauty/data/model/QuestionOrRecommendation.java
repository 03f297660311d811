/*
 * Gson and Java-serializable list item with a priority and a question id. Its nested
 * Recommendation holds a title, a tip type and avatar data. TYPE_QUESTION (0) and
 * TYPE_RECOMMENDATION (1) are the codes defined for the two kinds.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionOrRecommendation implements Serializable {

  public static final int TYPE_QUESTION = 0;
  public static final int TYPE_RECOMMENDATION = TYPE_QUESTION + 1;
  public int id;
  public int priority;
  @SerializedName("question_id")
  public long questionId;

  /**
   * Deserialized as a Recommendation, not as a Question.
   */
  public Recommendation question;

  public static class Recommendation implements Serializable {

    public long id;
    public String title;
    @SerializedName("tip_type")
    public int tipType;
    @SerializedName("user_avatar_urls")
    public List<String> userAvatarUrls;
    @SerializedName("user_avatar_count")
    public int userAvatarCount;
  }
}
