/*
 * Holds a featured user's profile, topics and videos as decoded from JSON. getKey() returns userId
 * rather than the id field, so two records for the same user share one key.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Talent implements WithKey, Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public long id;

    /**
     * 用户id
     */
    @Expose
    @SerializedName("user_id")
    public int userId;

    @Expose
    public String name;

    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;

    public String background_image_url;

    @Expose
    public User user;

    @Expose
    public long priority;

    @Expose
    public String biography;

    @Expose
    public List<Topic> topics = new ArrayList<>();

    public ArrayList<Video> videos = new ArrayList<>();

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    @SerializedName("start_time")
    public long startTime;

    /**
     * Kept as a String, unlike the long timestamps above.
     */
    @Expose
    @SerializedName("last_post_time")
    public String lastPostTime;

    @Override
    public Object getKey() {
        return userId;
    }
}
