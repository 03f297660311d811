/*
 * Gson-deserialized channel for feeds, with status, pricing, dictum, image and banner data. The
 * boolean helpers compare raw ints against the constants declared here. isNew, priority and
 * isShowMain are checked against 1, 0 and SHOW_IN_MAIN_YES respectively. FeedModel is only partly
 * served: getContent is always null and isDeleted is always false.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.TimeUtils;

import java.util.List;

public class Channel implements FeedModel {


    /**
     * Status values recognised here are 0, 1 and 3, and no constant is declared for 2.
     */
    public static final int STATUS_PREVIEW = 0;

    public static final int STATUS_ONLINE = 1;

    public static final int STATUS_OFFLINE = 3;

    public static final int IMAGE_TYPE_BIG = 0;

    public static final int IMAGE_TYPE_SMALL = 1;


    @SerializedName("avatar_Urls")
    public List<String> avatarUrls;

    public String brief;

    @SerializedName("bottom_dictum_author")
    public String dictumAuthor;

    @SerializedName("bottom_en_dictum")
    public String dictumEn;

    @SerializedName("bottom_zh_dictum")
    public String dictumZn;


    public List<Detail> details;


    public List<Image> images;


    public CustomBanner customBanner;

    @SerializedName("is_new")
    public int isNew;

    @SerializedName("off_tip")
    public String offTip;

    @SerializedName("start_time")
    public long startTime;


    @SerializedName("origin_price")
    public double originPrice;


    public int status;

    public double price;

    @SerializedName("is_show_main")
    public int isShowMain;

    public String title;

    @SerializedName("main_brief")
    public String mainBrief;

    public static final int SHOW_IN_MAIN_NO = 0;

    public static final int SHOW_IN_MAIN_YES = 1;

    @SerializedName("follow_count")
    public long followCount;

    @SerializedName("buy_count")
    public long buyCount;

    public int platform;

    public long id;


    @SerializedName("tutorial_count")
    public int tutorialCount;

    @SerializedName("total_tutorial_count")
    public int totalTutorialCount;

    @SerializedName("deleted_time")
    public long deletedTime;


    @SerializedName("share_content")
    public String shareContent;


    @SerializedName("order_id")
    public int orderId;

    public static final int TYPE_OLD = 0;

    public static final int TYPE_NEW = 1;


    public int priority;


    public boolean isPreview() {
        return status == STATUS_PREVIEW;
    }


    public boolean isOffLine() {
        return status == STATUS_OFFLINE;
    }


    /**
     * Compares the raw is_new int with 1, so any other value, including 2, reads as not new.
     */
    public boolean isNew() {
        return isNew == 1;
    }


    public boolean isShowInMain() {
        return isShowMain == SHOW_IN_MAIN_YES;
    }


    public boolean canSort() {
        // Sorting is allowed only for channels whose priority is exactly 0.
        return priority == 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public boolean isDeleted() {
        // Always reports the channel as live; deletedTime is not read here.
        return false;
    }

    public String getFirstImage() {
        // Returns null, not an empty string, when there are no images. Otherwise it returns the
        // URL of the first image.
        if (images == null || images.isEmpty()) {
            return null;
        }
        return images.get(0).url;
    }

    public boolean isFollowChannelSixPosition = false;

    public boolean isFree(){
        // True only when price equals 0.0 exactly; a price of 0.01 counts as paid.
        return price == 0;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getDate() {
        return TimeUtils.formatScheduleTime(startTime);
    }


    /**
     * 获得购买数,接口返回long类型
     */
    public String getBuyCount() {
        // Plain decimal text with no shortening, so 12345 becomes "12345", unlike Answer's
        // formatCount.
        return String.valueOf(buyCount);
    }

}
