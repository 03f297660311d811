/*
 * Feed entry that wraps one AbstractFeedModel, such as a Post, Tutorial, Good or LiveRoom, plus an
 * optional contextable model. Gson fills the exposed fields, including feedable_type and
 * contextable_type; model, contextable and their Object forms carry no @Expose. The is* checks use
 * instanceof on model, and markModelDeleted and updateFeedFollowStatus branch on them to reach the
 * typed model. The cover comes from the feed's own images first, then from the model.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feed implements WithKey, Serializable {

    /**
     * String names for feed and context types. The methods below choose a branch by instanceof on
     * model, not by these strings.
     */
    public static final String FEED_TYPE_LINK = "Link";
    public static final String FEED_TYPE_POST = "Post";
    public static final String FEED_TYPE_TUTORIAL = "Tutorial";
    public static final String FEED_TYPE_GOOD = "Good";
    public static final String FEED_TYPE_VOTE = "Vote";
    public static final String FEED_TYPE_RECOMMENDATION_TOPIC = "RecommendationTopic";
    public static final String FEED_TYPE_TUTORIALFEED = "TutorialFeed";
    public static final String FEED_TYPE_LIVEROOM = "LiveRoom";
    public static final String FEED_TYPE_COMMENT = "Comment";
    public static final String FEED_TYPE_FEATURE = "Feature";
    public static final String FEED_TYPE_FAVORITE = "Favorite";

    public static final String CONTEXT_TYPE_TRIAL = "Trial";
    public static final String CONTEXT_TYPE_POST = "Post";
    public static final String CONTEXT_TYPE_TUTORIAL = "Tutorial";

    @Expose
    public int id;
    @Expose
    public String title;

    @Expose
    public List<Image> images = new ArrayList<Image>();

    @Expose
    public Integer priority;
    @Expose
    @SerializedName("user_id")
    public Integer userId;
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
    @SerializedName("feedable_id")
    public Integer feedableId;

    @Expose
    @SerializedName("feedable_type")
    public String feedableType;

    @Expose
    @SerializedName("contextable_id")
    public Long contextableId;

    @Expose
    @SerializedName("contextable_type")
    public String contextableType;

    @Expose
    public Integer status;

    @Expose
    public int favoriteable_id;

    @Expose
    public String favoriteable_type;

    public AbstractFeedModel model;

    public Object modelObject;

    public AbstractFeedModel contextable;

    public Object contextableObject;

    public Image getCoverImage() {
        Image image = getCoverImageFromImages();
        // Falls back to the model's cover when the feed has no images. With no images and a null
        // model, this throws NullPointerException.
        return image == null ? getModel().getCoverImage() : image;
    }

    private Image getCoverImageFromImages() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /**
     * Unchecked cast to whatever T the caller assigns to. For example, Post post = getModel() on a
     * Tutorial throws ClassCastException at the assignment, so check isPost() or a similar method
     * first.
     */
    public <T extends AbstractFeedModel> T getModel() {
        return (T) model;
    }

    /**
     * getContextable casts the same way, with no bound on T.
     */
    public <T> T getContextable() {
        return (T) contextable;
    }

    public boolean isPost() {
        // Each is* check is false when model is null, so these checks guard the casts that follow
        // in getModel().
        return model == null ? false : model instanceof Post;
    }

    public boolean isTutorial() {
        return model == null ? false : model instanceof Tutorial;
    }

    public boolean isGood() {
        return model == null ? false : model instanceof Good;
    }

    public boolean isLink() {
        return model == null ? false : model instanceof Link;
    }

    public boolean isFeature() {
        return model == null ? false : model instanceof Feature;
    }

    public boolean isVote() {
        return model == null ? false : model instanceof Vote;
    }

    public boolean isRecommendationTopic() {
        return model == null ? false : model instanceof RecommendationTopic;
    }

    public boolean isTutorialFeed() {
        return model == null ? false : model instanceof TutorialFeed;
    }

    public boolean isLiveRoom() {
        return model == null ? false : model instanceof LiveRoom;
    }

    @Override
    public Object getKey() {
        return id;
    }

    /**
     * Writes the current time in milliseconds into the matching model's deleted field. Feature,
     * Vote, RecommendationTopic, TutorialFeed and a null model are left unchanged.
     */
    public void markModelDeleted() {
        if (isPost()) {
            Post post = getModel();
            post.deletedTime = System.currentTimeMillis();
        } else if (isTutorial()) {
            Tutorial tutorial = getModel();
            tutorial.deletedTime = System.currentTimeMillis();
        } else if (isGood()) {
            Good good = getModel();
            good.deleted_time = System.currentTimeMillis();
        } else if (isLink()) {
            Link link = getModel();
            link.deletedTime = System.currentTimeMillis();
        } else if (isLiveRoom()) {
            LiveRoom one = getModel();
            one.deleted_time = System.currentTimeMillis();
        }
    }

    /**
     * Only Good, Post, Tutorial and LiveRoom authors are checked; Link, Feature and other models
     * return false. It returns true only when the author's id() equals userId, after calling
     * setFollowed() or removeFollowed(). For example, userId 7 with an author whose id() is 7 and
     * isFollowed true calls setFollowed() and returns true.
     */
    public boolean updateFeedFollowStatus(long userId, boolean isFollowed) {
        if (getModel() == null) {
            return false;
        }
        User tempUser = null;
        if (isGood()) {
            Good model = getModel();
            tempUser = model.user();
        } else if (isPost()) {
            Post model = getModel();
            tempUser = model.user();
        } else if (isTutorial()) {
            Tutorial model = getModel();
            tempUser = model.user();
        } else if (isLiveRoom()) {
            LiveRoom model = getModel();
            tempUser = model.user();
        }
        if (tempUser != null && tempUser.id() == userId) {
            if (isFollowed) {
                tempUser.setFollowed();
            } else {
                tempUser.removeFollowed();
            }
            return true;
        }
        return false;
    }

    public int getModelId() {
        // Narrows the model's long id to int, so an id of 2147483648 becomes -2147483648. A null
        // model throws NullPointerException.
        return (int) getModel().id();
    }

    public boolean isModelDeleted() {
        // A null model also counts as deleted.
        return model == null || model.isDeleted();
    }

}
