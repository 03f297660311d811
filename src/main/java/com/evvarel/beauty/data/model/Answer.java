/*
 * Gson-deserialized answer to a question, exposed to feeds through FeedModel. Display getters turn
 * the raw counts into formatted strings with NumberUtils.formatCount. They also pull text and the
 * first image out of the details list through Detail's static helpers. A status of STATUS_SHIELDED
 * swaps the content for a fixed folded notice and blanks the image URL.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.NumberUtils;

import java.util.List;

public class Answer implements FeedModel {

    public long id;

    @SerializedName("like_type")
    public int likeType = -1;

    @SerializedName("agree_count")
    public long agreeCount;

    @SerializedName("agree_object_count")
    public long agreeObjectCount;


    @SerializedName("comment_count")
    public long commentCount;

    @SerializedName("comment_id")
    public long commentId;

    public int status;

    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_SHIELDED = 1;


    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("deleted_time")
    public long deletedTime;

    public List<Detail> details;

    @SerializedName("favorite_count")
    public long favoriteCount;

    @SerializedName("favorite_id")
    public long favoriteId;

    @SerializedName("last_edit_time")
    public long lastEditTime;

    @SerializedName("like_id")
    public long likeId;

    @SerializedName("object_count")
    public long objectCount;

    @SerializedName("question_id")
    public long questionId;

    @SerializedName("op_reason")
    public String opReason;

    public Question question;

    public User user;

    @SerializedName("user_id")
    public long userId;


    public String getAgreeCount() {
        return NumberUtils.formatCount(agreeCount);
    }


    public String getCommentCount() {
        return NumberUtils.formatCount(commentCount);
    }

    public String getFirstImageUrl() {
        // A shielded answer yields an empty string, never null. Otherwise the first image of the
        // first detail that has images is returned, or null when there is none.
        if(status==STATUS_SHIELDED){
            return "";
        }
        return getImageUrl();
    }

    public String getQuestionTitle() {
        // An answer without an embedded question gets an empty title instead of null.
        return question != null ? question.title : "";
    }

    @Override
    public String getTitle() {
        return getQuestionTitle();
    }

    @Override
    public String getContent() {
        // Shielded answers show a fixed folded notice instead of their text. Otherwise the trimmed
        // detail texts are joined, or null is returned when details is null.
        if(status==STATUS_SHIELDED){
            return "该回答已被折叠";
        }
        return Detail.getDetailListContent(details);
    }

    @Override
    public boolean isDeleted() {
        // Any positive deletion timestamp counts as deleted; 0 means the answer is live.
        return deletedTime > 0;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return Detail.getDetailImageUrl(details);
    }

    public String getUserName(){
        return user!=null?user.userName:"";
    }

}
