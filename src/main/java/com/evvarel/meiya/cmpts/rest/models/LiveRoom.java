/*
 * Gson-mapped live room record that also serves as a feed item: it fills the AbstractFeedModel
 * accessors from its raw fields and uses its integer id as the list key. Numeric server codes for
 * status, playback status and video status map onto the nested enums through their SerializedName
 * values.
 */
package com.evvarel.meiya.cmpts.rest.models;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.model.AbstractFeedModel;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.Video;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveRoom extends AbstractFeedModel implements WithKey, Serializable {

    public int id;
    public String title;
    public int user_id;
    public User user;
    public long created_time;
    public String cover_image_url;
    public long start_time;
    public long end_time;
    public int show_live_play;//直播间开关,1是开启,0是关闭
    public long duration;

    /**
     * UNKNOWN has no numeric SerializedName code, so Gson matches it only by its own constant
     * name.
     */
    public Status status;
    public int live_signal;
    public String live_play_url_rtmp;

    public int type;
    public long view_count;
    public long like_count;
    public int comment_count;

    public String pause_image_url;
    public PlayStatus playback_status;

    public JSONObject ext;

    public int current_online_count;

    public int remind_num;//提醒预约数
    public int show_live_time;//预告时间开关,1是开启,0是关闭
    public VideoStatus video_status;
    public ArrayList<Video> videos = new ArrayList<>();
    public long deleted_time;
    public int goto_h5;

    public long updated_time;

    /**
     * Treats the first video as the replay; returns null when the list is null or empty.
     */
    public Video getReplayVideo() {
        return videos != null && !videos.isEmpty() ? videos.get(0) : null;
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * Concatenating with "" turns a null title into the text "null" instead of returning null.
     */
    @Override
    public String title() {
        return "" + title;
    }

    @Override
    public String tutorialId() {
        return null;
    }

    @Override
    public User user() {
        return user;
    }

    /**
     * Returns null rather than the videos field; the replay is reached through getReplayVideo
     * instead.
     */
    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return null;
    }

    /**
     * The feed's view count shows current online viewers, not view_count.
     */
    @Override
    public String viewCount() {
        return "" + current_online_count;
    }

    @Override
    public String commentCount() {
        return "" + comment_count;
    }

    @Override
    public long createdTime() {
        return created_time;
    }

    /**
     * Any non-zero deleted_time marks the room deleted; 0 means not deleted.
     */
    @Override
    public boolean isDeleted() {
        return deleted_time != 0;
    }

    @Override
    public Object getKey() {
        return id;
    }

    public static final int TYPE_ADMIN = 0;
    public static final int TYPE_API = 1;
    public static final int TYPE_APPLY = 2;


    /**
     * Builds a new Image on each call, with only url set from cover_image_url.
     */
    @Override
    public Image getCoverImage() {
        Image image = new Image();
        image.url = cover_image_url;
        return image;
    }

    public enum Status {
        @SerializedName(value = "0") FORECASTING,
        @SerializedName(value = "1") LIVING,
        @SerializedName(value = "2") PAUSED,
        @SerializedName(value = "3") STOPPED,
        UNKNOWN;
    }

    public enum PlayStatus {
        @SerializedName(value = "0") PLAYBACK_STATUS_IGNORE,
        @SerializedName(value = "1") PLAYBACK_STATUS_PASS,
        @SerializedName(value = "2") PLAYBACK_STATUS_PENDING;
    }

    public enum VideoStatus {
        @SerializedName(value = "0") CONVERTING,
        @SerializedName(value = "1") CONVERTED;
    }
}
