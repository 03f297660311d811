/*
 * Represents a trial campaign decoded from JSON, with its counts, banner and share data, launch,
 * start and end times, comments, cover images and image links. It plugs into feeds through
 * AbstractFeedModel and Contextable and maps the accessors onto its own fields. content and title
 * both return title, createdTime returns startTime, and the counts are turned into strings. user,
 * videos and tutorialId return null.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Trial extends AbstractFeedModel implements Contextable, Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public int id;
    @Expose
    public String content;
    @Expose
    @SerializedName("comment_count")
    public long commentCount;
    @Expose
    @SerializedName("view_count")
    public long viewCount;
    @Expose
    public long status;

    @Expose
    public String title;
    @Expose
    @SerializedName("second_title")
    public String secondTitle;
    @Expose
    @SerializedName("banner_url")
    public String bannerUrl;
    @Expose
    @SerializedName("share_image_url")
    public String shareImgUrl;
    @Expose
    @SerializedName("share_content")
    public String shareContent;
    @Expose
    @SerializedName("apply_count")
    public long applyCount;
    @Expose
    @SerializedName("launch_time")
    public long launchTime;
    @Expose
    @SerializedName("start_time")
    public long startTime;
    @Expose
    @SerializedName("end_time")
    public long endTime;
    @Expose
    @SerializedName("trial_application_id")
    public int trialApplicationId;

    @SerializedName("deleted_time")
    @Expose
    public long deletedTime;

    public long heat;

    public ArrayList<Comment> comments = new ArrayList<Comment>();

    /**
     * 图片作为试用评测内容的封面
     */
    public ArrayList<Image> images = new ArrayList<Image>();

    @SerializedName("image_links")
    public List<ImageLink> imageLinks;

    public String notice;

    @Override
    public String content() {
        return title;
    }

    @Override
    public User user() {
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return images;
    }


    /**
     * The trial has no created time of its own, so feed code that reads createdTime gets
     * startTime. For example, startTime 1500 makes createdTime() return 1500, whatever launchTime
     * holds.
     */
    @Override
    public long createdTime() {
        return startTime;
    }

    @Override
    public boolean isDeleted() {
        // The trial counts as deleted whenever deletedTime is nonzero; deletedTime() returns the
        // raw value.
        return deletedTime != 0;
    }

    @Override
    public String viewCount() {
        // Concatenation turns the long into text, so a count of 0 gives "0" and never null.
        return viewCount + "";
    }

    @Override
    public String commentCount() {
        return commentCount + "";
    }

    @Override
    public long deletedTime() {
        return deletedTime;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String tutorialId() {
        return null;
    }
}
