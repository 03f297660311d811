/*
 * Copy model read by Gson and also exposed as an AbstractFeedModel, where message serves as both
 * content() and title(). It carries its author, its images and a comments list, and it counts as
 * deleted once deleted_time is nonzero.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Copy extends AbstractFeedModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    public long id;
    @Expose
    @SerializedName("user_id")
    public Integer userId;
    @Expose
    public Integer status;
    @Expose
    public String message;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;
    @Expose
    @SerializedName("tutorial_id")
    public Integer tutorialId;
    @Expose
    @SerializedName("review_status")
    public Integer reviewStatus;

    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    @Expose
    @SerializedName("created_time")
    public Long createdTime;

    @Expose
    @SerializedName("recommended_time")
    public String recommendedTime;


    @Expose
    public List<Image> images = new ArrayList<Image>();

    @Expose
    public User user;

    @Expose
    public List<Comment> comments = new ArrayList<Comment>();

    public String content() {
        return message;
    }

    @Override
    public User user() {
        return user;
    }

    @Override
    public List<Video> videos() {
        return null;
    }


    @Override
    public List<Image> images() {
        return null;
    }


    @Override
    public long createdTime() {
        // This unboxes createdTime, so a Copy read without created_time throws
        // NullPointerException here.
        return createdTime;
    }

    @Override
    public boolean isDeleted() {
        return deletedTime != 0;
    }

    @Override
    public String viewCount() {
        // The model has no view count field, so this yields "".
        return "";
    }

    @Override
    public String commentCount() {
        // String concatenation renders 5 as "5"; a null count gives "0".
        return commentCount == null ? "0" : commentCount + "";
    }

    /**
     * Plain accessor for deletedTime, outside the feed interface.
     */
    public long deletedTime() {
        return this.deletedTime;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return message;
    }

    @Override
    public String tutorialId() {
        // Returns null; the tutorial_id value is reachable only through the public tutorialId
        // field.
        return null;
    }
}
