/*
 * Holds the account state and the counters shown on the user's own page, filled from JSON through
 * SerializedName keys. The getters turn counters into display text: most pass the number through
 * NumberUtils.formatCount, and several wrap it in the shared template to build an Html label.
 * Resource strings come from the MyApplication singleton, so these getters need the application
 * instance to exist. At zero, the tutorial, good, answer and purchase labels become an empty
 * string, while the favorite and like labels fall back to their bare label text.
 */
package com.evvarel.beauty.data.model;

import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.meiya.R;

import java.io.Serializable;

public class UserStatus implements Serializable {

    /**
     * The two values that userStatus is compared against.
     */
    public final static int STATUS_NORMAL = 0;
    public final static int STATUS_FORBID = 1;

    @SerializedName("user_status")
    public int userStatus;
    /**
     * Kept as a double; getMoney prints it with exactly two decimals.
     */
    @SerializedName("android_balance")
    public double androidBalance;
    @SerializedName("android_recharge_count")
    public int androidRechargeCount;
    @SerializedName("ios_balance")
    public double iosBalance;
    @SerializedName("new_msg_count")
    public long newMsgCount;
    // 点赞
    @SerializedName("like_favor_count")
    public long likeFavorCount;
    //喜欢
    @SerializedName("favored_count")
    public long favoredCount;
    //新增的消息通知数量
    @SerializedName("new_notification_msg_count")
    public long newNotificationMsgCount;
    //新评论数
    @SerializedName("new_comment_msg_count")
    public long newCommentMsgCount;
    //新互动数
    @SerializedName("new_interactionLog_count")
    public long newInteractionLogCount;
    // 关注
    @SerializedName("star_count")
    public long starCount;
    // 粉丝
    @SerializedName("fan_count")
    public long fanCount;
    @SerializedName("question_answer_count")
    public long questionAnswerCount;
    @SerializedName("tutorial_count")
    public long tutorialCount;
    @SerializedName("good_count")
    public long goodCount;
    // 收藏
    @SerializedName("favorite_count")
    public long favoriteCount;
    // 点赞
    @SerializedName("liked_count")
    public long likedCount;
    @SerializedName("channel_buy_count")
    public int channelBuyCount;
    @SerializedName("recharge_count")
    public int rechargeCount;
    @SerializedName("new_follow_update")
    public int newFollowUpdate;

    public String getLikedCount() {
        return NumberUtils.formatCount(likedCount);
    }

    public String getFavoredCount() {
        return NumberUtils.formatCount(favoredCount);
    }

    /**
     * The formatted count goes inside a black font tag and is followed by two spaces and a fixed
     * label.
     */
    public CharSequence getFanCount() {
        return Html.fromHtml("<font color='#000000'>" + NumberUtils.formatCount(fanCount) + "</font>  粉丝");
    }

    public CharSequence getStarCount() {
        return Html.fromHtml("<font color='#000000'>" + NumberUtils.formatCount(starCount) + "</font>  关注");
    }

    /**
     * Uses the same layout as the order and coupon labels: the label, two non-breaking spaces,
     * then the value in grey.
     */
    private String template = "%1s&#160;&#160;<font color='#959595'>%2s</font>";

    /**
     * The count is formatted before String.format runs, so the template receives text rather than
     * a number.
     */
    public CharSequence getTutorialCount() {
        String origin = MyApplication.getInstance().getString(R.string.me_tutorial);
        return tutorialCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, NumberUtils.formatCount(tutorialCount))))
                : "";
    }

    public CharSequence getGoodCount() {
        String origin = MyApplication.getInstance().getString(R.string.me_good);
        return goodCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, NumberUtils.formatCount(goodCount))))
                : "";
    }

    public CharSequence getAnswerCount() {
        String origin = MyApplication.getInstance().getString(R.string.me_answer);
        return questionAnswerCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, NumberUtils.formatCount(questionAnswerCount))))
                : "";
    }

    /**
     * Unlike the tutorial and good labels, a zero count returns the plain label text instead of an
     * empty string.
     */
    public CharSequence getFavoriteCount() {
        String origin = MyApplication.getInstance().getString(R.string.me_favorite);
        return favoriteCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, NumberUtils.formatCount(favoriteCount))))
                : origin;
    }

    public CharSequence getLikeCount() {
        String origin = MyApplication.getInstance().getString(R.string.me_like);
        return likeFavorCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, NumberUtils.formatCount(likeFavorCount))))
                : origin;
    }

    /**
     * There is no zero check, so a value is always shown. For example, a balance of 3.5 becomes
     * the label followed by ￥3.50 in grey. %.2f follows the default locale, so the decimal
     * separator can differ between devices.
     */
    public CharSequence getMoney() {
        String origin = MyApplication.getInstance().getString(R.string.me_money);
        return Html.fromHtml(String.valueOf(String.format(template, origin, "￥" + String.format("%.2f", androidBalance))));
    }

    public CharSequence getChannelBuyCount() {
        String origin = MyApplication.getInstance().getString(R.string.me_purchase);
        return channelBuyCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, NumberUtils.formatCount(channelBuyCount))))
                : "";
    }

    /**
     * Returns plain text, not Html: the tab title with the formatted count appended directly, or
     * empty at zero.
     */
    public String getTutorialTitle() {
        return tutorialCount > 0 ? MyApplication.getInstance().getString(R.string.user_tab_tutorial) + NumberUtils.formatCount(tutorialCount) : "";
    }

    public String getQuestionAnswerTitle() {
        return questionAnswerCount > 0 ? MyApplication.getInstance().getString(R.string.user_tab_question_answer) + NumberUtils.formatCount(questionAnswerCount) : "";
    }

    /**
     * Counts above 99 show as "...", so 99 prints as 99 and 100 prints as the dots. Values of 99
     * or below, including negative ones, print as they are.
     */
    public String getNewInteractionLogCount() {
        return newInteractionLogCount > 99 ? "..." : String.valueOf(newInteractionLogCount);
    }

    public String getNewNotificationMsgCount() {
        return newNotificationMsgCount > 99 ? "..." : String.valueOf(newNotificationMsgCount);
    }

    /**
     * No cap is applied here, unlike the interaction and notification counts.
     */
    public String getNewMsgCount() {
        return String.valueOf(newMsgCount);
    }

    /**
     * Empty at zero or below; otherwise the raw count without formatting.
     */
    public String getRechargeCount() {
        return rechargeCount > 0 ? String.valueOf(rechargeCount) : "";
    }

    public String getNewCommentMsgCount() {
        return String.valueOf(newCommentMsgCount);
    }
}
