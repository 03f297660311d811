/*
 * Query parameters for listing likes by likeable type and id, liked user or user, with page,
 * offset and per_page paging; only UserId is boxed and may be left null.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LikesRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "per_page")
    public int perPage;
    public int page;
    @SerializedName(value = "likeable_type")
    public String likeableType;
    @SerializedName(value = "likeable_id")
    public long likeableId;
    @SerializedName(value ="liked_user_id")
    public long likedUserId;
    public int clear;
    public long offset;
    @SerializedName(value = "user_id")
    public Integer UserId;
}
