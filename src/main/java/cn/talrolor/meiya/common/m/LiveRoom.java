/*
 * Live broadcast room holding timing, stream and play addresses, counts and a Status read from
 * numeric strings. As a feed item it reports the online count as its view count and builds its
 * cover from cover_image_url. It counts as deleted once deleted_time is nonzero.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.List;

public class LiveRoom extends AbstractFeedModel implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;

    public long id;     //  ID
    public long user_id;     //  user ID
    public String stream_id;     //  live strem  String
    public long created_time;     //  创建时间
    public long updated_time;     //  更新时间
    public long deleted_time;     //  删除时间
    public long start_time;     // 直播开始时间
    public long duration;     // 直播时长 单位秒
    public long end_time;     //直播结束时间
    public String title;     // 直播标题
    public String user_description;     //直播时用户签名
    public String live_description;
    public String real_start_time; //实际开始时间

    public int type_publish_security;     // 推流类型
    public int show_user_tutorials;     // 直播是否显示用户作品
    public int live_signal;
    public String cover_image_url;     //直播封面图
    public String live_play_url_http_flv;     //播放地址（http-FLV）
    public String live_play_url_rtmp; //播放地址（RTMP）
    public String live_play_url_hls;     //播放地址（HLS）
    public int current_online_count; //实时在线人数
    public int view_count; //直播浏览数
    public int max_online_count;
    public int comment_count; //直播评论数
    public String segment_start_time;

    public int video_status;     // 视频处理状态
    public int remind_num;     // 提醒关注人数
    public String publish_url;     // 视频推流
    public Status status;     // 直播状态

    public String pause_image_uri; // 暂停图片

    /**
     * Package-private with no annotation, so JSON maps it under the key user; code outside this
     * package reaches it through user().
     */
    User user;

    @Override
    public long id() {
        return id;
    }

    /**
     * Concatenation turns a null title into the text null, so this never returns null.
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

    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return null;
    }

    /**
     * Reports current_online_count, not view_count; for example, 12 viewers online give the string
     * 12.
     */
    @Override
    public String viewCount() {
        return current_online_count + "";
    }

    @Override
    public String commentCount() {
        return comment_count + "";
    }

    @Override
    public long createdTime() {
        return created_time;
    }

    @Override
    public boolean isDeleted() {
        return deleted_time != 0;
    }

    @Override
    public Object getKey() {
        return id;
    }

    /**
     * Builds a fresh Image on each call with only url set; width, height and id stay at their
     * defaults.
     */
    @Override
    public Image getCoverImage() {
        Image image = new Image();
        image.url = cover_image_url;
        return image;
    }

    /**
     * The numeric JSON strings 0 to 3 map to the first four constants; UNKNOWN has no number, so
     * none of those values selects it.
     */
    public enum Status {
        @SerializedName(value = "0")
        FORECASTING,
        @SerializedName(value = "1")
        LIVING,
        @SerializedName(value = "2")
        PAUSED,
        @SerializedName(value = "3")
        STOPPED,
        UNKNOWN
    }
}
