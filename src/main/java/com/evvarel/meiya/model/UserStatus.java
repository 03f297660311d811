/*
 * Holds a user's follow state and counts, covering fans, follows, participations, likes,
 * favorites, posts and several new or unread message counts, all decoded from snake_case JSON. The
 * participation count binds only to the key spelled particlpated_count. Items are keyed by the
 * String userId. The follow flag is an int where only 1 means followed, and it is written through
 * setFollowStatus.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;

public class UserStatus implements WithKey,Serializable {
    private static final long serialVersionUID = 1l;
    public String userId = "";

    @SerializedName("fan_count") //被关注数
    public int fanCount;

    public int followed;

    @SerializedName("star_count") //关注数
    public int starCount;

    /**
     * 参加话题数
     */
    @SerializedName("particlpated_count")
    public int particlpatedCount;

    /**
     * 赞数
     */
    @SerializedName("liked_count")
    public int likedCount;

    /**
     * 教程数
     */
    @SerializedName("favorite_count")
    public int favoriteCount;
    /**
     * 攻略数
     */
    @SerializedName("post_count")
    public int postCount;

    @SerializedName("new_sys_msg_count")
    public int newSysMsgCount;

    @SerializedName("new_comment_msg_count")
    public int newCommentMsgCount;

    @SerializedName("new_liked_count")
    public int newLikedCount;

    @SerializedName("new_sys_operation_msg_count")
    public int newSysOperationMsgCount;

    @SerializedName("new_fan_count")
    public int newFanCount;

    @SerializedName("unread_message_count")
    public int unreadMessageCount;

    public boolean isFollowed() {
        return followed == 1;
    }

    public void setFollowed() {
        setFollowStatus(true);
    }

    public void removeFollowed() {
        setFollowStatus(false);
    }

    /**
     * Stores 1 for true and 0 for false; setFollowed and removeFollowed are shorthands for the two
     * cases.
     */
    public void setFollowStatus(boolean status) {
        followed = status ? 1 : 0;
    }

    @Override
    public Object getKey() {
        return userId;
    }
}
