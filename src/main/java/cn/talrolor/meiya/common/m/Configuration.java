/*
 * Client settings read from JSON under their own snake_case field names. They cover CDN and DNS
 * host lists, entrance images, home page layout numbers, a socket server, upgrade popup text and
 * attendance reminders. The nested EntranceImage and StartActivityPage each pair an image with a
 * click target.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;

public class Configuration implements Serializable {
    public long h5_version;
    public String static_url;
    /**
     * These lists start empty, and cdn_use_ip starts as true, so the values hold when the JSON
     * omits those keys.
     */
    public ArrayList<String> cdn_hosts = new ArrayList<>();
    public ArrayList<String> dns_servers = new ArrayList<>();
    public boolean cdn_use_ip = true;
    public EntranceImage activity_entrance_image;
    public EntranceImage feature_entrance_image;
    public EntranceImage learn_makeup_entrance_image;
    public ArrayList<Integer> ymq_tab_order = new ArrayList<>();

    public int home_banner_slideable;
    public String home_banner_image;
    public int good_operation_topic_num;
    public int good_user_position;
    public int pgc_per_page;
    public boolean good_danmu_enabled;
    public StartActivityPage start_activity_page;

    public int home_entrance_num;
    public String home_entrance_color;
    public String operation_topic_more_img;
    public String home_digest_tutorial_more_img;

    public String socket_server;

    // 直播评论延迟时间
    public int live_comment_delay;

    public String upgrade_popup_title;
    public String upgrade_popup_left;
    public String upgrade_popup_right;

    //签到提醒
    public long attendance_time_to_remind_second;
    public String attendance_time_to_remind_content;

    /**
     * Returns "" when the entrance image is absent, but passes a null image_url through as null.
     */
    public String getFeatureImageUrl() {
        return feature_entrance_image != null ? feature_entrance_image.image_url : "";
    }

    public String getMakeImageUrl() {
        return learn_makeup_entrance_image != null ? learn_makeup_entrance_image.image_url : "";
    }


    /**
     * Holds an image together with a goto_url and a clickable id and type.
     */
    public static class EntranceImage implements Serializable {
        public String image_url;
        public String goto_url;
        public int clickable_id;
        public String clickable_type;
    }

    public static class StartActivityPage implements Serializable {
        public String image_url, title, url;
        public int show_second;
        public int clickable_id;
        public String clickable_type;
    }
}
