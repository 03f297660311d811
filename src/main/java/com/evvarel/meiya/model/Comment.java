/*
 * Holds a comment or reply parsed by Gson and presents it as a feed model: title() is the comment
 * text and images() its image list, so the inherited cover is the first attached image. Reply ids,
 * replies count and the children and image lists have starting values, so a comment parsed without
 * those keys still has 0 or an empty list. isDeleted is true for any non-zero deletedTime; 0, the
 * value when the key is absent, means not deleted.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment extends AbstractFeedModel implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;
    public static final int COMMENT_TYPE_NORMAL = 0;

    @Expose
    public Integer id;
    @Expose
    @SerializedName("parent_id")
    public Integer parentId = 0;
    @Expose
    @SerializedName("user_id")
    public Integer userId;

    @Expose
    @SerializedName("reply_to_user_id")
    public Integer replyToUserId = 0;
    @Expose
    @SerializedName("reply_to_comment_id")
    public Integer replyToCommentId = 0;
    @Expose
    @SerializedName("replies_count")
    public Integer repliesCount = 0;
    @Expose
    @SerializedName("commentable_type")
    public String commentableType;
    @Expose
    @SerializedName("commentable_id")
    public Integer commentableId;

    @Expose
    @SerializedName("publish_status")
    public Integer publishStatus;

    @Expose
    @SerializedName("review_status")
    public Integer reviewStatus;

    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    @Expose
    @SerializedName("start_time")
    public Long startTime;

    @Expose
    @SerializedName("created_time")
    public Long createdTime;


    @Expose
    public String content;
    @Expose
    public Integer floor;
    /**
     * A comment may hold the comment it replies to and its own children, so comments can form a
     * tree.
     */
    @Expose
    @SerializedName("reply_to_comment")
    public Comment replyToComment;
    @Expose
    public User user;

    @Expose
    @SerializedName("reply_to_user")
    public User replyToUser;

    @Expose
    public List<Comment> children = new ArrayList<Comment>();

    @Expose
    public List<Image> images = new ArrayList<Image>();

    public int is_limit_time = 1;

    /**
     * Unboxes the Integer id, so a comment parsed without an id throws NullPointerException here.
     */
    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return content;
    }

    @Override
    public String tutorialId() {
        return "";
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
        return images;
    }

    @Override
    public String viewCount() {
        return "";
    }

    @Override
    public String commentCount() {
        return "";
    }

    /**
     * Unboxes the Long createdTime, so a null created time throws NullPointerException.
     */
    @Override
    public long createdTime() {
        return createdTime;
    }

    @Override
    public boolean isDeleted() {
        return deletedTime != 0;
    }

    /**
     * The key is the id widened to a long, so id 7 gives the Long 7; a null id throws
     * NullPointerException.
     */
    @Override
    public Object getKey() {
        return id.longValue();
    }
}
