/*
 * Follow relation between a star and a fan, read from JSON with snake_case keys and keyed by its
 * id through WithKey; star and fan carry the two users together with their follow status.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;

/**
 * 我的关注
 */
public class Follow implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;
    public Integer id;
    @SerializedName(value = "star_id")
    public Integer starId;
    @SerializedName(value = "fan_id")
    public Integer fanId;
    @SerializedName(value = "created_time")
    public long createdTime;
    @SerializedName(value = "updated_time")
    public Integer updatedTime;
    @SerializedName(value = "deleted_time")
    public long deletedTime;
    public Follower star;
    public Follower fan;

    /**
     * Returns the boxed id, so the key is null when the JSON had no id.
     */
    @Override
    public Object getKey() {
        return id;
    }

    public class Follower extends User {
        /**
         * Candidate codes for the status field below.
         */
        public static final int UN_FOLLOW = 0;
        public static final int FOLLOWED = 1;
        public static final int FOLLOW_COMPLETE = 2;

        public Integer status;
        @SerializedName(value = "last_post_time")
        public String lastPostTime;
        @SerializedName(value = "reviewed_time")
        public String reviewedTime;
    }
}
