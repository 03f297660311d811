/*
 * Holds one entry of the "me" tab lists as parsed from JSON by Gson, and prepares a page of
 * entries for a timeline view. The year, month and day getters split createdTime through
 * TimeUtils.splitDateWithMonthName. The static transform reads those parts to decide which entries
 * show a year label (showYear) and which show a date (showDate). It compares the first entry with
 * the current year and with lastRefreshItem, and each later entry with the entry before it.
 * getAllType joins TAB_TYPE_ALL into one comma-separated string.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;

import java.util.List;

/**
 * 我的tab 列表数据
 */
public class MeTabData implements BaseModel {

    public static final String TAB_TYPE_FANS = "Fans";        //粉丝
    public static final String TAB_TYPE_FOLLOW = "Follow";    //我关注
    public static final String TAB_TYPE_FAVORITE = "Favorite";//我收藏
    public static final String TAB_TYPE_QUESTION = "Question";//我的提问
    public static final String TAB_TYPE_ANSWER = "Answer";    //我的回答
    public static final String TAB_TYPE_LIKE = "Like";        //点赞的实物
    public static final String TAB_TYPE_ORDER = "Order";      //订单
    public static final String TAB_TYPE_CNANNEL = "Channel";  //直播回看
    public static final String TAB_TYPE_GOOD = "Good";        //商品
    public static final String TAB_TYPE_USER = "User";        //推荐用户
    public static final String TAB_TYPE_TUTORIAL = "Tutorial";      //教程列表
    public static final String TAB_TYPE_FEATURE = "Feature";        //精选列表
    public static final String TAB_TYPE_JOIN_MEIYA = "JOIN_MEIYA";  //加入美啞V
    /**
     * Seven of the thirteen type constants, in the order getAllType emits them.
     */
    public static final String[] TAB_TYPE_ALL = {TAB_TYPE_FOLLOW, TAB_TYPE_TUTORIAL, TAB_TYPE_FAVORITE, TAB_TYPE_QUESTION,
            TAB_TYPE_ANSWER, TAB_TYPE_LIKE, TAB_TYPE_USER};

    @SerializedName("contextable_type")//关联type(FEED(教程信息)  PURCHASE(购买))
    public String contextableType;

    @SerializedName("contextable_id")//关联id
    public long contextableId;

    @SerializedName("feedable_id")
    public long feedableId;

    @SerializedName("feedable_type")
    public String feedableType;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("user_id")
    public long userId;

    public long id;//唯一标识：如feed是feedId， user是userId

    public FeedModel model;//真实数据

    /**
     * Starts true, and transform's loop never visits index 0, so the first entry of a page keeps
     * showing its date.
     */
    public boolean showDate = true;//用于时间轴显示

    public FeedModel contextable;

    public static String getAllType() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : TAB_TYPE_ALL) {
            stringBuilder.append(s).append(",");
        }
        // Removes the trailing comma, giving "Follow,Tutorial,Favorite,Question,Answer,Like,User";
        // this needs at least one element, since an empty builder would make the end index -1 and
        // substring would throw.
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * An empty string tells the view to hide the year label; otherwise it holds the year text to
     * display; transform assigns it.
     */
    public String showYear;

    public String getYear() {
        // A zero createdTime yields "", so two entries without a time compare as the same year;
        // the month and day getters use the same rule with indices 1 and 2 of the split result.
        return createdTime == 0 ? "" : TimeUtils.splitDateWithMonthName(createdTime)[0];
    }

    public String getMonth() {
        return createdTime == 0 ? "" : TimeUtils.splitDateWithMonthName(createdTime)[1];
    }

    public String getDay() {
        return createdTime == 0 ? "" : TimeUtils.splitDateWithMonthName(createdTime)[2];
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public boolean getShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * 第一条数据是否显示年份 和全年相同 不显示  不同显示
     * 全年 - 最后的refresh data或者上一页
     *
     */
    public static HttpResponseWithPagination<List<MeTabData>> transform(MeTabData lastRefreshItem, HttpResponseWithPagination<List<MeTabData>> httpResponseWithPagination) {
        List<MeTabData> meTabDataList = httpResponseWithPagination.data;
        // A null data list leaves the response unchanged.
        if (null != meTabDataList) {
            int size = meTabDataList.size();
            // With a single entry and no lastRefreshItem, the year is hidden only when it equals
            // the current year; with a lastRefreshItem, the second check replaces that result and
            // compares only against that item, so a current-year entry still shows its year if the
            // item before it was from another year.
            if (size == 1) {
                MeTabData currentYearData = meTabDataList.get(0);
                if (currentYearData.getYear().equals(TimeUtils.getCurrentYearText())) {
                    currentYearData.setShowYear("");
                } else {
                    currentYearData.setShowYear(currentYearData.getYear());
                }

                if (null != lastRefreshItem) {
                    if (currentYearData.getYear().equals(lastRefreshItem.getYear())) {
                        currentYearData.setShowYear("");
                    } else {
                        currentYearData.setShowYear(currentYearData.getYear());
                    }
                }
            }

            if (size > 1) {
                MeTabData currentYearData = meTabDataList.get(0);
                if (currentYearData.getYear().equals(TimeUtils.getCurrentYearText())) {
                    currentYearData.setShowYear("");
                } else {
                    currentYearData.setShowYear(currentYearData.getYear());
                }

                // Unlike the single-entry case, the first of several entries hides its year when
                // it matches either the previous item or the current year.
                if (null != lastRefreshItem) {
                    if (currentYearData.getYear().equals(lastRefreshItem.getYear())
                            || currentYearData.getYear().equals(TimeUtils.getCurrentYearText())) {
                        currentYearData.setShowYear("");
                    } else {
                        currentYearData.setShowYear(currentYearData.getYear());
                    }
                }

                // Each later entry shows a year only where the year changes from the entry before
                // it; for example, years Y, Y, Y-1 give labels "", "", and Y-1 at indices 0, 1 and
                // 2, assuming Y is the current year.
                for (int i = 1; i < meTabDataList.size(); i++) {
                    String preItemYear = meTabDataList.get(i - 1).getYear();
                    String preItemMonth = meTabDataList.get(i - 1).getMonth();
                    String preItemDay = meTabDataList.get(i - 1).getDay();
                    MeTabData item = meTabDataList.get(i);
                    String itemYear = item.getYear();
                    String itemMonth = item.getMonth();
                    String itemDay = item.getDay();
                    if (itemYear.equals(preItemYear)) {
                        item.setShowYear("");
                    } else {
                        item.setShowYear(itemYear);
                    }
                    // The date is hidden only when year, month and day all equal the previous
                    // entry's, so entries on days D, D, D+1 get showDate true, false, true.
                    item.setShowDate(!(itemYear.equals(preItemYear) && itemMonth.equals(preItemMonth) && itemDay.equals(preItemDay)));
                }
            }
        }

        // Entries are changed in place, and the same response object is returned to the caller.
        return httpResponseWithPagination;
    }

}
