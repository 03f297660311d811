/*
 * Like record pairing the liked model with the liker and the liked user. It also serves as a feed
 * item: id, user and createdTime come from the like itself, isDeleted and getCoverImage forward to
 * the wrapped model, and the other feed accessors return null.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.List;

/**
 * 我的点赞
 */
public class Like extends AbstractFeedModel implements WithKey , Serializable {
    public long id;
    public AbstractFeedModel model;
    @SerializedName(value = "created_time")
    public long createdTime;
    @SerializedName(value = "updated_time")
    public long updatedTime;
    @SerializedName(value = "user_id")
    public Integer userId;
    @SerializedName(value ="liked_user_id")
    public Integer likedUserId;
    @SerializedName(value = "likeable_id")
    public long likeableId;
    @SerializedName(value = "likeable_type")
    public String likeableType;
    @SerializedName(value = "liked_user")
    public User likedUser;
    @SerializedName(value = "user")
    public User user;

    @Override
    public Object getKey() {
        return id;
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a mismatch throws ClassCastException
     * at the caller's assignment, not here.
     */
    public <T> T getModel() {
        return (T) model;
    }

    /**
     * False when model is null or of another type; the same holds for isTutorial and isGood.
     */
    public boolean isPost() {
        return model != null && model instanceof Post;
    }

    public boolean isTutorial() {
        return model != null && model instanceof Tutorial;
    }

    public boolean isGood() {
        return model != null && model instanceof Good;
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
     * Forwards to the wrapped model, so model must be set; with a null model this call throws
     * NullPointerException.
     */
    @Override
    public boolean isDeleted() {
        return ((FeedModel) getModel()).isDeleted();
    }

    @Override
    public Image getCoverImage() {
        return ((FeedModel) getModel()).getCoverImage();
    }

}
