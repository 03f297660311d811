/*
 * Feed wraps one feed entry whose typed content sits in model, an AbstractFeedModel subclass such
 * as Post, Tutorial, Good, Link, Feature, Vote or LiveRoom. The is-methods classify the entry by
 * model's runtime class. markModelDeleted and updateFeedFollowStatus use that classification to
 * reach fields that differ from class to class. The cover image comes from the feed's own images
 * first and from the model second, and list identity is the int id returned by getKey.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feed implements WithKey, Serializable {

    ////////////////////////////////////////////////////////
    //
    //  Feed type
    //
    ////////////////////////////////////////////////////////

    public static final String FEED_TYPE_POST = "Post";
    public static final String FEED_TYPE_TUTORIAL = "Tutorial";

    /**
     * Of these type strings only FEED_TYPE_TOPIC is compared within this class, in isFollowTopic;
     * CONTEXT_TYPE_POST below shares the value Post with FEED_TYPE_POST.
     */
    public static final String FEED_TYPE_FOLLOWER = "Follower";
    public static final String FEED_TYPE_TOPIC = "Topic";
    public static final String FEED_TYPE_TUTORIALFEED = "TutorialFeed";
    public static final String FEED_TYPE_FEATURE = "Feature";
    public static final String FEED_TYPE_VOTE = "Vote";
    public static final String FEED_TYPE_LINK = "Link";
    public static final String FEED_TYPE_GOOD = "Good";
    public static final String FEED_TYPE_LIVEROOM = "LiveRoom";
    public static final String FEED_TYPE_RECOMMENDATION_TOPIC = "RecommendationTopic";

    public static final String FEED_TYPE_COMMENT = "Comment";
    public static final String FEED_TYPE_FAVORITE = "Favorite";


    ////////////////////////////////////////////////////////
    //
    //  ContextType type
    //
    ////////////////////////////////////////////////////////

    public static final String CONTEXT_TYPE_POST = "Post";
    public static final String CONTEXT_TYPE_TRIAL = "Trial";
    public static final String CONTEXT_TYPE_TUTORIAL = "Tutorial";


    @Expose
    public int id;

    @Expose
    @SerializedName("user_id")
    public Integer userId;

    @Expose
    @SerializedName("feedable_id")
    public Integer feedableId;

    @Expose
    public String title;

    @Expose
    @SerializedName("feedable_type")
    public String feedableType;

    @Expose
    public Integer priority;

    @Expose
    public Integer status;

    /**
     * Parsed from from_follow_model as a Topic and paired with fromFollowType, the string that
     * isFollowTopic checks.
     */
    @SerializedName("from_follow_model")
    public Topic fromFollowModel;

    @Expose
    @SerializedName("contextable_id")
    public Long contextableId;

    @Expose
    @SerializedName("contextable_type")
    public String contextableType;

    @SerializedName("from_follow_type")
    public String fromFollowType;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    @Expose
    @SerializedName("start_time")
    public long startTime;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    @Expose
    public int favoriteable_id;

    @Expose
    public String favoriteable_type;

    @Expose
    public List<Image> images = new ArrayList<>();


    public Object modelObject;

    public Object contextableObject;

    /**
     * Typed context of the entry, handed out by getContextable under whatever type the caller asks
     * for.
     */
    public AbstractFeedModel contextable;

    /**
     * The content object read by every is-method except isFollowTopic, and by markModelDeleted,
     * updateFeedFollowStatus, getModelId and isModelDeleted; when it is null, those is-methods
     * return false.
     */
    public AbstractFeedModel model;

    /**
     * Prefers the first of the feed's own images and otherwise asks the model for its cover, so
     * model must be set whenever images is null or empty.
     */
    public Image getCoverImage() {
        Image image = getCoverImageFromImages();
        if (image == null) {
            image = getModel().getCoverImage();
        }
        return image;
    }

    /**
     * 在images中获取封面图
     */
    private Image getCoverImageFromImages() {
        return (images == null || images.isEmpty()) ? null : images.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractFeedModel> T getModel() {
        return (T) model;
    }

    @SuppressWarnings("unchecked")
    public <T> T getContextable() {
        return (T) contextable;
    }


    public boolean isPost() {
        return model != null && (model instanceof Post);
    }

    public boolean isTutorial() {
        return model != null && (model instanceof Tutorial);
    }

    public boolean isGood() {
        return model != null && (model instanceof Good);
    }

    public boolean isLink() {
        return model != null && (model instanceof Link);
    }

    public boolean isFeature() {
        return model != null && (model instanceof Feature);
    }

    public boolean isVote() {
        return model != null && (model instanceof Vote);
    }

    /**
     * Unlike the other checks this reads fromFollowType rather than model, and it is true only
     * when that string is exactly Topic.
     */
    public boolean isFollowTopic() {
        return !StringUtils.isEmpty(fromFollowType) && FEED_TYPE_TOPIC.equals(fromFollowType);
    }

    public boolean isRecommendationTopic() {
        return model != null && (model instanceof RecommendationTopic);
    }

    public boolean isTutorialFeed() {
        return model != null && (model instanceof TutorialFeed);
    }

    public boolean isLiveRoom() {
        return model != null && (model instanceof LiveRoom);
    }

    @Override
    public Object getKey() {
        return id;
    }

    /**
     * Stamps the current time in milliseconds into the model's deletion field, whose name differs
     * per class, hence one branch per type. Other classes such as Feature or Vote, and a null
     * model, are left unchanged.
     */
    public void markModelDeleted() {
        if (isPost()) {
            ((Post) getModel()).deletedTime = System.currentTimeMillis();
        } else if (isTutorial()) {
            ((Tutorial) getModel()).deletedTime = System.currentTimeMillis();
        } else if (isGood()) {
            ((Good) getModel()).deleted_time = System.currentTimeMillis();
        } else if (isLink()) {
            ((Link) getModel()).deletedTime = System.currentTimeMillis();
        } else if (isLiveRoom()) {
            ((LiveRoom) getModel()).deleted_time = System.currentTimeMillis();
        }
    }

    /**
     * Finds the author of a Good, Post, Tutorial or LiveRoom model and, if that author's id equals
     * anchorId, sets or clears its followed state. For example, a Post by user 42 with anchorId 42
     * and follow true calls setFollowed and returns true, while anchorId 7 returns false and
     * changes nothing. Any other model class, and a null model, return false.
     */
    public boolean updateFeedFollowStatus(long anchorId, boolean follow) {
        boolean isUpdated;
        User user = null;

        if (getModel() == null) {
            isUpdated = false;
        } else {

            if (isGood()) {
                user = ((Good) getModel()).user();
            } else if (isPost()) {
                user = ((Post) getModel()).user();
            } else if (isTutorial()) {
                user = ((Tutorial) getModel()).user();
            } else if (isLiveRoom()) {
                user = ((LiveRoom) getModel()).user();
            }

            if (user != null && user.id() == anchorId) {
                if (follow) {
                    user.setFollowed();
                } else {
                    user.removeFollowed();
                }
                isUpdated = true;
            } else {
                isUpdated = false;
            }
        }

        return isUpdated;
    }

    /**
     * Narrows the model's long id to int, so ids beyond the int range wrap around; a null model
     * throws NullPointerException.
     */
    public int getModelId() {
        return (int) getModel().id();
    }

    /**
     * A missing model counts as deleted, so callers treat both cases alike.
     */
    public boolean isModelDeleted() {
        return model == null || model.isDeleted();
    }
}
