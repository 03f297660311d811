/*
 * Holds one post as Gson decodes it from JSON, with @SerializedName mapping snake_case keys such
 * as comment_count onto camelCase fields. The overridden feed accessors read these fields, and the
 * counters are returned as strings. getKey() supplies the id for WithKey. A post counts as deleted
 * once deletedTime is nonzero. mPublishingStatus starts at SUCCESS, and videos, images and thumbs
 * start as empty lists, so a freshly built post has no media.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Post extends AbstractFeedModel implements WithKey, Serializable, Contextable {

    private static final long serialVersionUID = 1L;

    @Expose
    public int id;

    @Expose
    @SerializedName("user_id")
    public Integer userId;

    @Expose
    @SerializedName("tutorial_id")
    public Integer tutorialId;

    @Expose
    @SerializedName("favorite_id")
    public Integer favoriteId;

    @SerializedName("start_time")
    @Expose
    public long startTime;

    @SerializedName("created_time")
    @Expose
    public long createdTime;

    @SerializedName("updated_time")
    @Expose
    public long updatedTime;

    @SerializedName("deleted_time")
    @Expose
    public long deletedTime;

    @SerializedName("touch_time")
    public String touchTime = "0";

    /**
     * Defaults to 0, so commentCount() yields "0" when the key is absent, because Gson builds the
     * object through the no-argument constructor and keeps field initializers for missing keys.
     */
    @Expose
    @SerializedName("comment_count")
    public Integer commentCount = 0;

    @Expose
    @SerializedName("favorite_count")
    public Integer favoriteCount;

    @Expose
    @SerializedName("share_count")
    public Integer shareCount = 0;

    @Expose
    @SerializedName("view_count")
    public Integer viewCount = 0;

    @SerializedName("group_id")
    public Integer groupId;

    @Expose
    public String title;

    public String content;

    @SerializedName("review_status")
    public Integer reviewStatus;

    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;

    @Expose
    @SerializedName("copy_status")
    public Integer copyStatus;

    public String label;

    @Expose
    public Integer priority;

    @Expose
    public PublishingStatus mPublishingStatus = PublishingStatus.SUCCESS;

    @Expose
    public User user;

    @Expose
    public List<Video> videos = new ArrayList<>();

    @Expose
    public ArrayList<Image> images = new ArrayList<>();

    public List<Image> thumbs = new ArrayList<>();

    @Override
    public long id() {
        return id;
    }

    @Override
    public String tutorialId() {
        return tutorialId + "";
    }

    @Override
    public User user() {
        return user;
    }

    @Override
    public List<Video> videos() {
        return videos;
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

    @Override
    public String title() {
        return title;
    }

    @Override
    public long createdTime() {
        return createdTime;
    }

    /**
     * Zero means not deleted; any nonzero value, for example 1500000000, makes this true.
     */
    @Override
    public boolean isDeleted() {
        return deletedTime != 0;
    }


    public String content() {
        return content;
    }

    /**
     * Returns the int id boxed as an Integer, so the key equals other Integer keys but never a
     * Long of the same value.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
