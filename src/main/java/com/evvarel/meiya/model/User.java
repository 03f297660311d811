/*
 * Represents a user decoded from JSON, with profile data, counts, images, goods, third-party login
 * tokens, feeds and an optional talent profile, and acts as a feed item and a keyed list item.
 * Role checks compare the int type with fixed codes, and the follow flag is an int where only 1
 * means followed. As a feed model it returns itself as user(), along with its own id, images and
 * created time, and null or false for the other accessors. The transient live-room fields are
 * skipped by both Gson and Java serialization.
 */
package com.evvarel.meiya.model;

import cn.talrolor.meiya.common.m.Recipients;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User extends AbstractFeedModel implements WithKey, Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public int id;
    @Expose
    public int type;
    @Expose
    public String username;
    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;
    public String weibo;
    public String weixin;
    @Expose
    public String birthday;
    @Expose
    @SerializedName("province_id")
    public Long provinceId;
    @Expose
    @SerializedName("city_id")
    public Long cityId;
    @Expose
    @SerializedName("talent_status")
    public int talentStatus;
    @Expose
    @SerializedName("avatar_status")
    public Integer avatarStatus;
    @Expose
    @SerializedName("talent_id")
    public Integer talentId;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    public long m_idol;


    public int followed;

    public int point;

    /**
     * 关注数
     */
    public int star_count;

    /**
     * 粉丝数
     */
    @SerializedName("fan_count")
    public int fanCount;

    /**
     * 是否登录时自动创建用户
     */
    @SerializedName("auto_create")
    public int autoCreate;

    public Talent talent; // if user is a talent, there should be a talent object.

    public ArrayList<Image> images = new ArrayList<Image>();
    public List<Good> goods = new ArrayList<Good>();

    //第三方平台登录信息
    public ArrayList<Token> tokens = new ArrayList<Token>();
    /**
     * 用户动态
     */
    public List<Feed> feeds = new ArrayList<Feed>();
    public String background_image_url;
    public String biography;
    public String phone;
    /**
     * recipients has no initializer, so it stays null until JSON supplies it.
     */
    public List<Recipients> recipients;
    /** The user's live room as last asked for (not sent by the server with the user). */
    public transient boolean isLiving;
    public transient int livingRoomId;
    public transient boolean isOwnLiving;

    public boolean isFollowed() {
        return followed == 1;
    }

    public void setFollowed() {
        setFollowStatus(true);
    }

    public void removeFollowed() {
        setFollowStatus(false);
    }

    /**
     * Writes 1 for true and 0 for false, and setFollowed and removeFollowed both go through here;
     * isFollowed reads back only 1 as true.
     */
    public void setFollowStatus(boolean status) {
        followed = status ? 1 : 0;
    }

    @Override
    public Object getKey() {
        return id;
    }

    /**
     * Each role check tests a different single type value, so a user passes at most one of
     * isTalent (3), isOfficial (2), isLiveAdmin (8) or isMIdol (9).
     */
    public boolean isTalent() {
        return type == 3;
    }

    public boolean hasTalentVideo() {
        return getTalentVideo() != null;
    }

    /**
     * Returns the first of the talent's videos, or null when there is no talent, no list or an
     * empty list; hasTalentVideo is this result checked against null.
     */
    public Video getTalentVideo() {
        if (talent != null && talent.videos != null && !talent.videos.isEmpty()) {
            return talent.videos.get(0);
        }

        return null;
    }

    public boolean isOfficial() {
        return type == 2;
    }

    public boolean isLiveAdmin(){
        return type == 8;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public String tutorialId() {
        return null;
    }

    /**
     * The user is its own author in feed terms, unlike other models that return null here.
     */
    @Override
    public User user() {
        return this;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    @Override
    public String viewCount() {
        return null;
    }

    @Override
    public String commentCount() {
        return null;
    }

    @Override
    public long createdTime() {
        return createdTime;
    }

    /**
     * A user is never reported as deleted.
     */
    @Override
    public boolean isDeleted() {
        return false;
    }

    public boolean isMIdol() {
        return type == 9;
    }
}
