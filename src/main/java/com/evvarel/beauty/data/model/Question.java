/*
 * Question data mapped from JSON by Gson keys and exposed to feeds through FeedModel. Its helpers
 * pick images from the detail list and format counters through NumberUtils. Any positive deletion
 * time counts as deleted.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class Question implements FeedModel {

  /**
   * 问题为正常状态
   */
  public static final int STATUS_QUESTION_NORMAL = 0;
  /**
   * 问题为关闭状态
   */
  public static final int STATUS_QUESTION_CLOSE = 1;

  public long id;

  public String title;
  public User user;

  public List<Detail> details;
  public List<Image> images;
  @SerializedName("created_time")
  public long createdTime;
  @SerializedName("total_agree_count")
  public int totalAgreeCount;
  @SerializedName("follow_count")
  public long followCount;
  @SerializedName("answer_count")
  public long answerCount;
  @SerializedName("user_id")
  public long userId;
  @SerializedName("follow_id")
  public long followId;
  @SerializedName("answer_id")
  public long answerId;
  @SerializedName("deleted_time")
  public long deletedTime;
  public int status; // 1为true ，0为false
  @SerializedName("interaction_avatar_urls")
  public List<String> interactionAvatarUrls; // 评论头像

  /**
   * Looks only at the first detail's image list and returns its first url. Null or empty details,
   * or an empty image list, give an empty string. The question's own images field is not
   * consulted.
   */
  public String getFirstImageUrl() {
    if (details != null && !details.isEmpty()) {
      ArrayList<Image> images = (ArrayList<Image>) details.get(0).images;
      if (images != null && !images.isEmpty()) {
        return images.get(0).url;
      }
    }
    return "";
  }

  /**
   * Delegates the choice of image across all details to Detail.getDetailImageUrl.
   */
  public String getImageUrl() {
    return Detail.getDetailImageUrl(details);
  }

  public String getAnswerCount() {
    return NumberUtils.formatCount(answerCount);
  }

  public String getFollowCount() {
    return NumberUtils.formatCount(followCount);
  }

  @Override public String getTitle() {
    return title;
  }

  /**
   * Null details yield an empty string instead of being passed to Detail.getDetailListContent.
   */
  @Override public String getContent() {
    return details == null ? "" : Detail.getDetailListContent(details);
  }

  /**
   * Any positive deleted_time counts as deleted; 0, the default when the key is absent, means not
   * deleted.
   */
  @Override public boolean isDeleted() {
    return deletedTime > 0;
  }

  @Override public long getId() {
    return id;
  }

}
