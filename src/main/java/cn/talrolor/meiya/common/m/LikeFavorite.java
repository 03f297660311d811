/*
 * Like or favourite entry holding the interacted model and its user. Its helpers read the model
 * null-safely: with no model, the cover and its url are null, isDeleted is true, and each type
 * check is false.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;

/**
 * 用于我的喜欢，我的收藏
 */

public class LikeFavorite implements WithKey , Serializable {
    public int id;
    @SerializedName(value = "user_id")
    public int userId;
    @SerializedName(value = "interacted_user_id")
    public int interactedUserId;
    public int type;
    @SerializedName(value = "interactionable_id")
    public int interactionableId;
    @SerializedName(value = "interactionable_type")
    public String interactionableType;
    public AbstractFeedModel model;
    public User user;
    @SerializedName(value = "deleted_time")
    public long deletedTime;
    @SerializedName(value = "created_time")
    public long createdTime;
    @SerializedName(value = "updated_time")
    public long updatedTime;

    @Override
    public Object getKey() {
        return id;
    }

    public Image getCoverImage() {
        return model == null? null : model.getCoverImage();
    }

    /**
     * A missing model counts as deleted, so callers that drop deleted entries also drop entries
     * that have no model.
     */
    public boolean isDeleted() {
        return model == null? true : model.isDeleted();
    }

    public String getCoverImageUrl() {
        return model == null? null : model.getCoverImageUrl();
    }

    public boolean isPost() {
        return model != null && model instanceof Post;
    }

    public boolean isTutorial() {
        return model != null && model instanceof  Tutorial;
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong type throws ClassCastException where
     * the result is assigned.
     */
    public <T> T getModel() {
        return (T) model;
    }

    public boolean isGood() {
        return model != null && model instanceof  Good;
    }
}
