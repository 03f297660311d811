/*
 * Gson mapping of a publish status record, tied to a user through user_id and carrying comment and
 * share counts plus created and updated times. None of its fields carry @Expose, so a Gson
 * restricted to exposed fields would skip all of them.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserPublishStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;

    @SerializedName("comment_count")
    public int commentCount;

    public int status;

    @SerializedName("share_count")
    public int shareCount;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    @SerializedName("user_id")
    public int userId;
}
