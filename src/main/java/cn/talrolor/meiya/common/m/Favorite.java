/*
 * Favorite record that maps a user to a favorited target by id and type, also shaped as an
 * AbstractFeedModel.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Favorite extends AbstractFeedModel {

    private static final long serialVersionUID = 1L;
    public int id;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("favoriteable_id")
    public int favoriteableId;
    @SerializedName("favoriteable_type")
    public String favoriteableType;
    @SerializedName("created_time")
    public Long createdTime;
    @SerializedName("updated_time")
    public Long updatedTime;
    @SerializedName("deleted_time")
    public long deletedTime;

    /**
     * Through the feed interface this model yields fixed values. id() and createdTime() give 0;
     * title(), tutorialId(), user(), videos() and both counts give null; and images() returns a
     * new empty list on each call.
     */
    @Override
    public long id() {
        return 0;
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
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }


    @Override
    public List<Image> images() {
        return new ArrayList<Image>();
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
        return 0;
    }

    @Override
    public boolean isDeleted() {
        // isDeleted() is the only override that reads the fields: a nonzero deleted_time means the
        // favorite is deleted.
        return deletedTime != 0;
    }

}
