/*
 * Recommended feed entry that wraps a content item in model, with an optional context object and
 * its own title and images. getImage picks a picture to show, falling back from the entry's images
 * to those of a wrapped Feature or Tutorial. The is* helpers report which kind the wrapped model
 * is.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedRecommend implements FeedModel {

    public long id;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("feedable_id")
    public long feedableId;

    @SerializedName("feedable_type")
    public String feedableType;

    @SerializedName("contextable_id")
    public long contextableId;

    @SerializedName("contextable_type")
    public String contextableType;

    public String title;

    public List<Image> images;

    public FeedModel model;

    public FeedModel contextable;

    @SerializedName("live_status")
    public int liveStatus;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    public int status;
    public int platform;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("updated_time")
    public long updatedTime;

    @SerializedName("deleted_time")
    public long deletedTime;

    @SerializedName("pool_priority")
    public int poolPriority;

    public int priority;

    @SerializedName("view_level")
    public int viewLevel;

    @Override public String getTitle() {
        return title;
    }

    /**
     * Only the title is surfaced; content is always null here.
     */
    @Override public String getContent() {
        return null;
    }

    @Override public boolean isDeleted() {
        return deletedTime > 0;
    }

    @Override public long getId() {
        return id;
    }

    /**
     * Order of preference: the entry's own first image, then a wrapped Feature's first image, then
     * a wrapped Tutorial's cover. A null first element in images also triggers the fallback. A
     * Link or any other model yields null when the entry has no usable image.
     */
    public Image getImage() {
        Image image = null;
        if (hasImage()) {
            image = images.get(0);
        }
        if (image == null) {
            if (isFeature()) {
                Feature feature = (Feature) model;
                if (feature.hasImage()) {
                    image = feature.images.get(0);
                }
            } else if (isTutorial()) {
                image = ((Tutorial) model).getCoverImage();
            }
        }
        return image;
    }

    public boolean hasImage() {
        return images != null && !images.isEmpty();
    }

    public boolean isFeature() {
        return model != null && model instanceof Feature;
    }

    public boolean isLink() {
        return model != null && model instanceof Link;
    }

    public boolean isTutorial() {
        return model != null && model instanceof Tutorial;
    }
}
