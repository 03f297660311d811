/*
 * Gson-deserialized custom banner placed at a numeric position code (10000 to 10005 below). It
 * carries a jump URL, images, videos and a recommend flag. hasImage and hasVideo guard against
 * null or empty lists, and isBigMode picks the large layout when is_recommend is 1.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 自定义广告
 */
public class CustomBanner implements BaseModel {


    public long id;

    public String content;

    /**
     * Holds one of the POSITION_ codes, for example 10002 for the discover banner.
     */
    public int position;

    @SerializedName("goto_url")
    public String gotoUrl;

    @SerializedName("image_url")
    public String imageUrl;


    public List<Image> images;

    //是否为首页推荐位0否1是
    @SerializedName("is_recommend")
    public int isRecommend;

    @SerializedName("order_place")
    public int orderPlace;


    public String tag;


    public String title;


    @SerializedName("start_time")
    public long startTime;


    /**
     * 首页推荐好物
     */
    public static final int POSITION_RECOMMEND_GOOD = 10000;

    /**
     * 新品
     */
    public static final int POSITION_NEW_CHANNEL = 10001;


    /**
     * banner
     */
    public static final int POSITION_DISCOVER_BANNER = 10002;

    /**
     * 精彩视频
     */
    public static final int POSITION_HOME_VIDEO = 10003;


    /**
     * 推荐好物专题
     */
    public static final int POSITION_GOOD_TOPIC = 10004;


    /**
     * 教程页HOT TOP
     */
    public static final int POSITION_TUTORIAL = 10005;


    @Override
    public long getId() {
        return id;
    }


    public boolean hasImage(){
        return images!=null&&!images.isEmpty();
    }

    /**
     * 判断banner样式
     */
    public boolean isBigMode(){
        // Only the value 1 selects big mode; 0 or any other value gives the normal style.
        return isRecommend==1;
    }

    /**
     * Can stay null when JSON lacks videos, hence the null check in hasVideo.
     */
    public List<Video> videos;

    public boolean hasVideo(){
        return videos!=null&&!videos.isEmpty();
    }

}
