/*
 * Feature article model read by Gson and shown in feeds as an AbstractFeedModel. It carries a
 * title, content, images, counters and a list of FeatureOverViews. Its first image serves as the
 * cover, its id doubles as tutorialId(), and a nonzero deleted_time marks it deleted.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feature extends AbstractFeedModel implements WithKey, Serializable {
    @Expose
    public int id;
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public ArrayList<Image> images;
    @Expose
    @SerializedName("view_count")
    public int viewCount;
    @Expose
    @SerializedName("favorite_count")
    public int favoriteCount;
    @Expose
    @SerializedName("share_count")
    public int shareCount;
    @Expose
    public int priority;
    @Expose
    @SerializedName("created_time")
    public long createdTime;
    @Expose
    @SerializedName("updated_time")
    public long updatedTime;
    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;
    public String url;

    public ArrayList<FeatureOverViews> overviews = new ArrayList<>();

    @Override
    public Object getKey() {
        return id;
    }

    public Image getCoverImageFromImages() {
        // images has no initializer, so it is null when the JSON omits it. Both null and an empty
        // list give no cover.
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String tutorialId() {
        // Concatenation renders id 12 as "12".
        return "" + id;
    }

    @Override
    public User user() {
        return null;
    }


    @Override
    public List<Video> videos() {
        return null;
    }


    @Override
    public List<Image> images() {
        // Returns the list itself, which may be null.
        return images;
    }

    @Override
    public String viewCount() {
        return viewCount + "";
    }

    @Override
    public String commentCount() {
        return "";
    }

    @Override
    public long createdTime() {
        return createdTime;
    }

    @Override
    public boolean isDeleted() {
        return deletedTime != 0;
    }
}
