/*
 * User profile model from the API that also serves as a feed item. It implements WithKey by
 * returning its numeric id. It answers the AbstractFeedModel accessors from its own fields,
 * returning itself as user() and null for title, tutorial, videos and counts. Follow state lives
 * in an int flag that the follow helpers read as 1 for followed and write as 1 or 0. The type code
 * decides the talent and official roles.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User extends AbstractFeedModel implements WithKey, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Also returned by getKey() and id(), so changing it changes the key by which this user is
     * identified.
     */
    @Expose public int id;

    @Expose public String username;

    @Expose public int type;

    @Expose @SerializedName("avatar_status") public Integer avatarStatus;
    
    @Expose @SerializedName("talent_status") public int talentStatus;

    @Expose @SerializedName("avatar_url") public String avatarUrl;

    @Expose public String birthday;

    @Expose @SerializedName("talent_id") public Integer talentId;

    @Expose @SerializedName("province_id") public Long provinceId;

    @Expose @SerializedName("city_id") public Long cityId;

    @SerializedName("fan_count") public int fanCount;
    
    public int star_count;
    
    public String weixin;
    
    public String weibo;

    public String phone;
    
    public String background_image_url;
    
    public int point;

    /**
     * Holds 1 when followed; any other value, such as 0 or an unexpected server code, makes
     * isFollowed() false.
     */
    public int followed;

    public List<Recipients> recipients;

    public ArrayList<Image> images = new ArrayList<Image>();

    public Talent talent;

    public List<Good> goods = new ArrayList<Good>();

    @Expose @SerializedName("created_time") public long createdTime;

    public boolean isFollowed() {
        return this.followed == 1;
    }

    public void setFollowed() {
        setFollowStatus(true);
    }

    public void removeFollowed() {
        setFollowStatus(false);
    }

    /**
     * Writes only 1 or 0, so after any helper call isFollowed() reflects the argument exactly.
     */
    public void setFollowStatus(boolean isFollowed) {
        this.followed = isFollowed ? 1 : 0;
    }

    @Override
    public Object getKey() {
        return id;
    }

    /**
     * A type value of 3 marks a talent; isOfficial() checks 2 on the same field, so one user can
     * never be both.
     */
    public boolean isTalent() {
        return type == 3;
    }

    public boolean hasTalentVideo() {
        return getTalentVideo() != null;
    }

    /**
     * Returns the first talent video, or null when talent, its list or the list's contents are
     * missing; hasTalentVideo() is just this result compared with null.
     */
    public Video getTalentVideo() {
        return talent != null && talent.videos != null && !talent.videos.isEmpty() ? talent.videos.get(0) : null;
    }

    public boolean isOfficial() {
        return type == 2;
    }

    // AbstractFeedModel
    @Override public long id() {
        return id;
    }

    @Override public String title() {
        return null;
    }

    @Override public String tutorialId() {
        return null;
    }

    @Override public User user() {
        // A user is its own author in the feed, so feed code asking for the author gets this same
        // object back.
        return this;
    }

    @Override public List<Video> videos() {
        return null;
    }

    @Override public List<Image> images() {
        // Returns the live list field, so callers that modify the result change this user's
        // images.
        return images;
    }

    @Override public String viewCount() {
        return null;
    }

    @Override public String commentCount() {
        return null;
    }

    @Override public long createdTime() {
        return createdTime;
    }

    @Override public boolean isDeleted() {
        return false;
    }

}
