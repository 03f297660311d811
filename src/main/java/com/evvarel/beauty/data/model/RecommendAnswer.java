/*
 * Serializable link to a recommended answer, carrying its id, the answer itself and a start time.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendAnswer implements Serializable {

  public long id;
  @SerializedName("answer_id")
  public long answerId;
  @SerializedName("start_time")
  public long startTime;

  public Answer answer;

}
