package com.evvarel.beauty.data.model;

import com.evvarel.beauty.data.AccountManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the API returns it.
 */
public class User implements Serializable, FeedModel {
    private static final long serialVersionUID = 1L;

    public long id;
    @SerializedName("username")
    public String userName;
    @SerializedName("avatar_url")
    public String avatarUrl;
    public String biography;
    public String phone;
    public String birthday;
    @SerializedName("province_id")
    public long provinceId;
    @SerializedName("city_id")
    public long cityId;
    @SerializedName("created_time")
    public long createdTime;
    /**
     * Id of the signed-in user's follow of this user; 0 when not followed.
     */
    @SerializedName("follow_id")
    public long followId;
    /**
     * 1 when the account was made automatically at a third-party sign-in.
     */
    @SerializedName("auto_create")
    public int autoCreate;
    /**
     * Nicknames of the bound Weibo and WeChat accounts, empty when not bound.
     */
    @SerializedName("weibo")
    public String mWeibo;
    @SerializedName("weixin")
    public String mWeixin;
    public List<Recipients> recipients;

    public long getId() {
        return id;
    }

    /**
     * A user has no title, content or deletion state; the getters below return constants.
     */
    @Override public String getTitle() {
        return null;
    }

    @Override public String getContent() {
        return null;
    }

    @Override public boolean isDeleted() {
        return false;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    /**
     * The name to show for a user that may be missing: "" for none.
     */
    public static String getUserName(User user) {
        return user == null ? "" : user.getUserName();
    }

    /**
     * True when this is the signed-in user.
     */
    public boolean isSelf() {
        return id != 0 && id == AccountManager.getInstance().getUserId();
    }

    /**
     * The first delivery address, or null when there is none.
     */
    public Recipients getRecipient() {
        return recipients == null || recipients.isEmpty() ? null : recipients.get(0);
    }

    /**
     * Name of the first delivery address, or "" when there is none.
     */
    public String getRecipientsName() {
        return recipients == null || recipients.isEmpty() || recipients.get(0).name == null ? "" : recipients.get(0).name;
    }
}
