/*
 * Danmu record tying content from a user, along with an avatar URL, to a contextable target and a
 * danmuable target, each named by an id and a type.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Danmu implements Serializable {
    public long id;
    @SerializedName("contextable_id")
    public long contextableId;
    @SerializedName("contextable_type")
    public String contextableType;
    public String content;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("danmuable_id")
    public long danmuableId;
    @SerializedName("danmuable_type")
    public String danmuableType;
    /**
     * These times are int, unlike the long times in most other models here, so values above
     * 2147483647 do not fit.
     */
    @SerializedName("created_time")
    public int createdTime;
    @SerializedName("updated_time")
    public int updatedTime;
    @SerializedName("deleted_time")
    public int deletedTime;
}
