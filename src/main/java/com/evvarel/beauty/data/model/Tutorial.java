/*
 * Tutorial data read by Gson and shown through FeedModel, with helpers that read its first video,
 * its first channel and its tags. Int flags are turned into booleans by comparing them with fixed
 * codes, and counters are formatted by NumberUtils. Ownership is checked against the user id from
 * AccountManager. Many helpers look only at the first element of a list and fall back to an empty
 * string, null or 0 when the list is null or empty.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class Tutorial implements FeedModel {
  public static final int FREE = 0;//免费
  public static final int BELONG_TO_MORE_CHANNEL = 1;
  public long id;
  public String title;
  public String intro;
  public int status;
  public User user;
  @SerializedName("user_id")
  public long userId;
  @SerializedName("trial_id")
  public long trialId;
  @Expose
  public Trial trial;
  public ArrayList<Detail> details;
  public ArrayList<Video> videos;
  public ArrayList<Product> products;
  public ArrayList<Channel> channels;
  public List<TutorialCategory> tags = new ArrayList<>();
  @SerializedName("view_count")
  public long viewCount;
  @SerializedName("like_count")
  public int likeCount;
  @SerializedName("comment_count")
  public int commentCount;
  @SerializedName("favorite_count")
  public int favoriteCount;
  @SerializedName("deleted_time")
  public long deletedTime;
  @SerializedName("like_id")
  public long likeId;
  @SerializedName("follow_id")
  public long followId;
  @SerializedName("comment_id")
  public long commentId;
  @SerializedName("favorite_id")
  public long favoriteId;
  /**
   * Compared with FREE in isFree(); any non-zero value means not free.
   */
  @SerializedName("is_fee")
  public int isFree; //0免费
  @SerializedName("is_bind_channel")
  public int isBindChannel;
  @SerializedName("is_new")
  public int isNew;
  @SerializedName("start_time")
  public long startTime;
  @SerializedName("is_belong_more_channel")
  public int isBelongMoreChannel;
  @SerializedName("next_tutorial_id")
  public long nextTutorialId;
  @SerializedName("next_tutorial_title")
  public String nextTutorialTitle;
  @SerializedName("video_status")
  public int videoStatus;

  @Override
  public long getId() {
    return id;
  }

  public long getUseId() {
    return userId;
  }

  public String getCommentCount() {
    return NumberUtils.formatCount(commentCount);
  }

  public ArrayList<Product> getProducts() {
    return products;
  }

  public ArrayList<Video> getVideos() {
    return videos;
  }

  public User getUser() {
    return user;
  }

  public String getLikeCount() {
    return NumberUtils.formatCount(likeCount);
  }

  public long getCommentId() {
    return commentId;
  }

  /**
   * True only for exactly 1.
   */
  public boolean isNew() {
    return isNew == 1;
  }

  /**
   * Takes the url of the first image of the first video. A null first video, or one with no
   * images, gives an empty string, and details are not consulted.
   */
  public String getFirstImgUrl() {
    if (videos != null && !videos.isEmpty()) {
      Video video = videos.get(0);
      if (video != null) {
        List<Image> images = video.images;
        if (images != null && !images.isEmpty()) {
          return images.get(0).url;
        }
      }
    }
    return "";
  }

  /**
   * Same path as getFirstImgUrl but returns the Image itself, or null instead of an empty string.
   */
  public Image getCoverImage() {
    if (videos != null && !videos.isEmpty()) {
      Video video = videos.get(0);
      if (video != null) {
        List<Image> images = video.images;
        if (images != null && !images.isEmpty()) {
          return images.get(0);
        }
      }
    }
    return null;
  }

  @Override public String getTitle() {
    return title;
  }

  @Override public String getContent() {
    return null;
  }

  @Override public boolean isDeleted() {
    return deletedTime > 0;
  }

  public boolean isFree() {
    return isFree == FREE;
  }

  /**
   * Compares the author id with the current user id from AccountManager.
   */
  public boolean isBelongToMyself() {
    return userId == AccountManager.getInstance().getUserId();
  }

  /**
   * True only for exactly BELONG_TO_MORE_CHANNEL (1).
   */
  public boolean isBelongToMoreChannel() {
    return isBelongMoreChannel == BELONG_TO_MORE_CHANNEL;
  }

  /**
   * Any positive value counts as bound; 0 and negatives do not.
   */
  public boolean isBindChannel() {
    return isBindChannel > 0 ? true : false;
  }

  /**
   * Counts as bought only when exactly one channel is attached and its orderId is positive; with
   * zero or several channels the result is false.
   */
  public boolean havaBought() {
    if (channels != null && channels.size() == 1) {
      Channel channel = channels.get(0);
      return channel.orderId > 0 ? true : false;
    }
    return false;
  }

  /**
   * First channel's id, or 0 when the list is null or empty.
   */
  public long getChannelId() {
    return channels == null || channels.size() == 0 ? 0 : channels.get(0).id;
  }

  public Channel getChannel() {
    return channels == null || channels.size() == 0 ? null : channels.get(0);
  }

  /**
   * Needs both the embedded trial object and a non-zero trial id.
   */
  public boolean hasTrial() {
    return trial != null && trialId != 0;
  }

  public boolean hasVideo() {
    return null != videos && !videos.isEmpty();
  }

  public boolean hasDetail() {
    return null != details && !details.isEmpty();
  }

  public boolean hasProduct() {
    return null != products && !products.isEmpty();
  }

  /**
   * Duration of the first video, or 0 when there are no videos.
   */
  public long getDuration() {
    return hasVideo() ? videos.get(0).duration : 0;
  }

  /**
   * A tag named 初学 anywhere in the list takes precedence; otherwise the first tag's name is used.
   * For example, tags [A, 初学] give 初学 and [A, B] give A. No tags yield an empty string.
   */
  public String getFirstTag() {
    if (tags != null && tags.size() != 0) {
      for (TutorialCategory category : tags) {
        if ("初学".equals(category.name)) {
          return "初学";
        }
      }
      return tags.get(0).name;
    } else {
      return "";
    }
  }
}
