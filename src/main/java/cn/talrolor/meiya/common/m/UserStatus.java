/*
 * Per-user counters from the server: unread and new-item counts for messages, likes, comments,
 * fans and system notices, plus totals for fans, likes, posts, participation, favorites and stars.
 * It implements WithKey with the string userId, and keeps the same int follow flag and follow
 * helpers as User.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;

public class UserStatus implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to an empty string, so getKey() never returns null even before a user id is
     * assigned.
     */
    public String userId = "";

    @SerializedName("unread_message_count")
    public int unreadMessageCount;

    @SerializedName("new_liked_count")
    public int newLikedCount;

    @SerializedName("new_comment_msg_count")
    public int newCommentMsgCount;

    @SerializedName("new_fan_count")
    public int newFanCount;

    @SerializedName("new_sys_msg_count")
    public int newSysMsgCount;

    @SerializedName("new_sys_operation_msg_count")
    public int newSysOperationMsgCount;

    @SerializedName("fan_count")
    public int fanCount;

    @SerializedName("liked_count")
    public int likedCount;

    @SerializedName("post_count")
    public int postCount;

    /**
     * The field and its JSON key share this spelling; a rename must keep the key as the server
     * sends it.
     */
    @SerializedName("particlpated_count")
    public int particlpatedCount;

    @SerializedName("favorite_count")
    public int favoriteCount;
    
    public int followed;
    
    @SerializedName("star_count")
    public int starCount;

    @Override
    public Object getKey() {
        return userId;
    }
    
    public boolean isFollowed() {
        return this.followed == 1;
    }

    public void setFollowed() {
        setFollowStatus(true);
    }

    public void removeFollowed() {
        setFollowStatus(false);
    }

    public void setFollowStatus(boolean isFollowed) {
        this.followed = isFollowed ? 1 : 0;
    }
}
