/*
 * Trial event data exposed to feeds through FeedModel. Its helpers pick an image by priority and
 * compare the trial's start and end times, held in seconds, with the device clock in milliseconds.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Trial implements FeedModel {

  public long id;
  public String title;
  @SerializedName("second_title")
  public String secondTitle;
  public String notice;
  public String content;
  public long heat;
  @SerializedName("apply_count")
  public long applyCount; // 申请人数
  @SerializedName("view_count")
  public long viewCount;
  @SerializedName("comment_count")
  public long commentCount; // 评论数量
  @SerializedName("image_links")
  public List<ImageLink> imageLinks;
  @SerializedName("banner_url")
  public String bannerUrl;
  @SerializedName("share_content")
  public String shareContent; // 分享的文字内容
  @SerializedName("share_image_url")
  public String shareImgUrl;// 分享的图片地址
  @SerializedName("start_time")
  public long startTime;
  @SerializedName("end_time")
  public long endTime;
  @SerializedName("deleted_time")
  public long deletedTime;
  @SerializedName("launch_time")
  public long launchTime;
  @SerializedName("trial_application_id")
  public int trialApplicationId;
  public ArrayList<Image> images = new ArrayList<Image>();

  /**
   * Scans every image without stopping, so when several share the priority the last one wins;
   * returns null if none match or the list is empty.
   */
  public Image getTrialImageByPriority(int priority) {
    Image image = null;
    if (images != null && images.size() > 0) {
      for (Image img : images) {
        if (img.priority == priority) {
          image = img;
        }
      }
    }
    return image;
  }

  /**
   * startTime is in seconds and is scaled to milliseconds before comparing with the clock, e.g.
   * 1000 becomes 1,000,000 ms. The trial counts as started once the current time is past that
   * instant.
   */
  public boolean isStart() {
    return (startTime * 1000L) - System.currentTimeMillis() < 0L;
  }

  public boolean isTimeOut() {
    long endTime = this.endTime * 1000L;
    return System.currentTimeMillis() < endTime;
  }

  @Override public String getTitle() {
    return title;
  }

  @Override public String getContent() {
    return content;
  }

  /**
   * Any positive deleted_time counts as deleted.
   */
  @Override public boolean isDeleted() {
    return deletedTime > 0;
  }

  @Override public long getId() {
    return id;
  }
}
