package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one tutorial with its counters, categories, products, media and an optional linked Trial,
 * decoded from JSON. The feed accessors read these fields. viewCount() and commentCount() fall
 * back to "0" for a null count, and content() returns the title. hasTrial() and hasVideo() check
 * linked data before a caller shows it. getKey() supplies the int id for WithKey.
 */
public class Tutorial extends AbstractFeedModel implements WithKey, Serializable, Contextable {

    private static final long serialVersionUID = 1L;


    @Expose
    public int id;

    @Expose
    @SerializedName("user_id")
    public int userId;

    /**
     * 0 means no trial is linked; hasTrial() checks this together with the trial object.
     */
    @Expose
    @SerializedName("trial_id")
    public int trialId = 0;

    @Expose
    @SerializedName("favorite_id")
    public Integer favoriteId;

    @Expose
    public Integer priority;

    @Expose
    @SerializedName("start_time")
    public long startTime;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    /**
     * There is no default here, unlike Post; commentCount() and viewCount() return "0" when these
     * keys are absent.
     */
    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;

    @Expose
    @SerializedName("share_count")
    public Integer shareCount;

    @Expose
    @SerializedName("favorite_count")
    public Integer favoriteCount;

    @Expose
    @SerializedName("view_count")
    public Integer viewCount;

    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;

    @Expose
    @SerializedName("copy_status")
    public Integer copyStatus;

    @Expose
    public String title;

    @Expose
    public Trial trial;

    @Expose
    @SerializedName("tutorial_categories")
    public List<TutorialCategory> tutorialCategories = new ArrayList<>();

    /**
     * Typed as Object, so Gson decodes each entry into a generic map, list, string or number
     * rather than a Topic.
     */
    @Expose
    public List<Object> topics = new ArrayList<>();

    @Expose
    public List<Product> products = new ArrayList<>();

    @Expose
    public User user;

    public List<Graphic> graphics = new ArrayList<>();

    @Expose
    public List<Video> videos = new ArrayList<>();

    @Expose
    @SerializedName("video_status")
    public Integer videoStatus;

    @Expose
    public List<Image> images = new ArrayList<>();

    @Override
    public long id() {
        return id;
    }

    /**
     * A tutorial reports its own id here; for example, id 42 gives "42".
     */
    @Override
    public String tutorialId() {
        return id + "";
    }

    @Override
    public User user() {
        return user;
    }

    @Override
    public List<Video> videos() {
        return videos;
    }

    @Override
    public String viewCount() {
        // For example, a viewCount of 7 gives "7".
        return viewCount == null ? "0" : viewCount + "";
    }

    @Override
    public String commentCount() {
        return commentCount == null ? "0" : commentCount + "";
    }

    public long deletedTime() {
        return deletedTime;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public long createdTime() {
        return createdTime;
    }

    @Override
    public boolean isDeleted() {
        return deletedTime != 0;
    }


    /**
     * Returns the title, because the class has no content field.
     */
    public String content() {
        return title;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    /**
     * Needs both the nested Trial and a nonzero trialId; a trialId of 5 with a null trial still
     * gives false.
     */
    public boolean hasTrial() {
        return trial != null && trialId != 0;
    }

    /**
     * False for a null list as well as an empty one.
     */
    public boolean hasVideo() {
        return videos != null && !videos.isEmpty();
    }

    /**
     * Returns the int id boxed as an Integer, so the key matches Integer keys only.
     */
    @Override
    public Object getKey() {
        return id;
    }

}
