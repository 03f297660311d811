/*
 * Query parameters for listing a user's notifications with paging, ordering and type filters.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationsRequest implements Serializable {
    /**
     * Values for order.
     */
    public static final String DESC = "desc";
    public static final String ASC = "asc";
    public static final long serialVersionUID = 1L;

    @SerializedName(value = "user_id")
    public Integer UserId;

    public int page;

    public int offset;

    /**
     * Defaults to a comma-separated list of eleven types, from Comment and SystemNotification
     * through to Feature, sent as one string.
     */
    public String notificationable_type = "Comment" + "," + "SystemNotification" +
            "," + "Post" + "," + "Tutorial" + "," + "Trial" + "," + "Talent" + "," + "Link" +
            "," + "User" + "," + "Topic" + "," + "Good" + "," + "Feature";

    /**
     * Defaults to seven context types; Link, User and Topic are not among them.
     */
    public String contextable_type = "Comment" + "," + "Post" + "," + "Tutorial" +
            "," + "Trial" + "," + "Copy" + "," + "Good" + "," + "Feature";

    public String order;

    @SerializedName(value = "clear")
    public int clear;

    @SerializedName(value = "quote_system_notification")
    public int quoteSystemNotification = 0;
}
