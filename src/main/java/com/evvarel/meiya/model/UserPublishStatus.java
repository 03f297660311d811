/*
 * Maps a user's comment and share counts, status and timestamps from snake_case JSON. Because the
 * fields are plain int and long, a missing key reads as 0, not null.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * 与用户有关的动态数据分析
 * 只含具体数字
 */
public class UserPublishStatus implements Serializable {
    private static final long serialVersionUID = 1l;

    public int id;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("share_count")
    public int shareCount;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    public int status;
}
