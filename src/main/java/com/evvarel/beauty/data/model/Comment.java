/*
 * Gson-deserialized comment on a tutorial, trial, answer or good, which can also be built locally
 * with addNewComment. getReplyUser builds an HTML-formatted "user replies to user" label. Author
 * markers in that label depend on publishUserId, which callers set through setPublishUserId and
 * which is not part of the JSON names. getDeletedTip picks a localized deleted-content message by
 * commentableType, read through the application instance.
 */
package com.evvarel.beauty.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

public class Comment implements FeedModel {

    @SerializedName("id")
    public long id;

    @SerializedName("commentable_id")
    public long commentableId;

    @SerializedName("commentable_type")
    public String commentableType;

    @SerializedName("parent_id")
    public long parentId = 0;

    /**
     * Boxed Integer, so JSON null leaves it null rather than 0.
     */
    @SerializedName("replies_count")
    public Integer repliesCount = 0;

    @SerializedName("reply_to_comment_id")
    public long replyToCommentId;

    @SerializedName("reply_to_user_id")
    public long replyToUserId;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("content")
    public String comment;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("user")
    public User user;

    @SerializedName("reply_to_user")
    public User replyToUser;

    @SerializedName("reply_to_comment")
    public Comment replyToComment;

    @SerializedName("deleted_time")
    public long deletedTime;


    /**
     * floor, publishUserId and commentable carry no SerializedName and are filled by callers.
     * publishUserId is the one that feeds isAuthor and isReplyAuthor.
     */
    public long floor;
    public long publishUserId;
    public FeedModel commentable;


    /**
     * Both lists start empty so callers can add to them without a null check.
     */
    public List<Comment> children = new ArrayList<>();


    public List<Image> images = new ArrayList<>();

    @Override
    public long getId() {
        return id;
    }

    /**
     * Takes an int that is widened into the long id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedTime() {
        // Returns formatted relative text rather than the raw timestamp that setCreatedTime
        // stores.
        return TimeUtils.formatRelativeTimeShort(createdTime);
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getReplyToUser() {
        return replyToUser;
    }

    public void setReplyToUser(User replyToUser) {
        this.replyToUser = replyToUser;
    }

    public void setPublishUserId(long publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getReplyUser() {
        // Names are HTML-escaped because the result is rendered as HTML with a font tag. For
        // example, author A replying to B gives "A(作者)<font color='#959595'>  回复  </font>B". A
        // missing user yields the deleted-account text whatever replyToUser holds.
        String replyUser = "";
        if (user != null) {
            replyUser = TextUtils.htmlEncode(String.valueOf(user.getUserName()));
            if (replyToUser != null) {
                String replyToUserName = TextUtils.htmlEncode(String.valueOf(replyToUser.getUserName()));
                replyUser = replyUser + (isAuthor()?"(作者)":"") + "<font color='#959595'>  回复  </font>" + replyToUserName + (isReplyAuthor()?"(作者)":"");
            }
        } else {
            replyUser = "账号已删除";
        }
        return replyUser;
    }

    public String getUserName(){
        return User.getUserName(user);
    }

    private boolean isAuthor() {
        // Compares against publishUserId, which stays 0 unless setPublishUserId was called.
        return publishUserId == userId;
    }

    private boolean isReplyAuthor() {
        return publishUserId == replyToUserId;
    }


    public static final String COMMENT_TYPE_TUTORIAL = "Tutorial";

    public static final String COMMENT_TYPE_TRIAL = "Trial";

    public static final String COMMENT_TYPE_ANSWER = "Answer";

    public static final String COMMENT_TYPE_GOOD = "Good";


    /**
     * Builds a local comment with id, createdTime and deletedTime left at 0. Pass 0 for both reply
     * ids to get a top-level comment, since isReply needs both ids to be positive.
     */
    public static Comment addNewComment(long userId, String type, long id, long replyToCommentId, long replyToUserId, String content) {
        Comment newComment = new Comment();
        newComment.userId = userId;
        newComment.commentableType = type;
        newComment.commentableId = id;
        newComment.replyToCommentId = replyToCommentId;
        newComment.replyToUserId = replyToUserId;
        newComment.comment = content;
        return newComment;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return comment;
    }

    @Override
    public boolean isDeleted() {
        return deletedTime > 0;
    }


    public String getDeletedTip() {
        // Requires commentableType to be non-null. Types other than the four constants fall back
        // to the generic notify_content_delete string.
        return commentableType.equals(COMMENT_TYPE_ANSWER) ? getString(R.string.answer_deleted) :
                commentableType.equals(COMMENT_TYPE_TUTORIAL) ? getString(R.string.tutorial_deleted) :
                        commentableType.equals(COMMENT_TYPE_TRIAL) ? getString(R.string.trial_deleted) :
                                commentableType.equals(COMMENT_TYPE_GOOD) ? getString(R.string.good_deleted) : getString(R.string.notify_content_delete);
    }


    public boolean isReply() {
        // Both the reply comment id and the reply user id must be positive; one alone does not
        // count as a reply.
        return replyToCommentId > 0 && replyToUserId > 0;
    }


    private String getString(int res, Object... formatArgs) {
        // Resolves strings through the application instance, so it depends on MyApplication being
        // initialised.
        return MyApplication.getInstance().getString(res, formatArgs);
    }

}
