package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one trial campaign with its text, banner, share content, counters and time window, decoded
 * from JSON. The counters are primitive longs, so viewCount() and commentCount() always give
 * digits, for example "0". createdTime() reports startTime, and isDeleted() checks deletedTime.
 * tutorialId(), user() and videos() return null.
 */
public class Trial extends AbstractFeedModel implements Serializable, Contextable {

    private static final long serialVersionUID = 1L;

    @Expose
    public int id;

    /**
     * Declared long, unlike the int or Integer status fields in other models here.
     */
    @Expose
    public long status;

    @Expose
    @SerializedName("trial_application_id")
    public int trialApplicationId;

    @Expose
    @SerializedName("start_time")
    public long startTime;

    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    @Expose
    public String title;

    @Expose
    public String content;

    @SerializedName("view_count")
    @Expose
    public long viewCount;

    @SerializedName("comment_count")
    @Expose
    public long commentCount;

    @Expose
    @SerializedName("second_title")
    public String secondTitle;

    @Expose
    @SerializedName("launch_time")
    public long launchTime;

    @Expose
    @SerializedName("banner_url")
    public String bannerUrl;

    @Expose
    @SerializedName("apply_count")
    public long applyCount;

    public ArrayList<Comment> comments = new ArrayList<>();

    public ArrayList<Image> images = new ArrayList<>();

    @Expose
    @SerializedName("share_content")
    public String shareContent;

    @Expose
    @SerializedName("share_image_url")
    public String shareImgUrl;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    public String notice;

    public long heat;

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    @Override
    public String tutorialId() {
        return null;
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

    @Override
    public String viewCount() {
        return viewCount + "";
    }

    @Override
    public String commentCount() {
        return commentCount + "";
    }

    public long deletedTime() {
        return deletedTime;
    }

    /**
     * Reports startTime as the creation time, since the class has no created_time field.
     */
    @Override
    public long createdTime() {
        return startTime;
    }

    /**
     * A nonzero deletedTime, such as 1500000000, makes this true.
     */
    @Override
    public boolean isDeleted() {
        return deletedTime != 0;
    }
}
