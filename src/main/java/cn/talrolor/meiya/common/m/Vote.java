/*
 * Poll model filled from JSON whose field names match the keys directly. It also serves as a feed
 * item: id() and title() return its fields, createdTime() returns 0, isDeleted() returns false,
 * and every other AbstractFeedModel accessor returns null.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vote extends AbstractFeedModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public int position;
    public long start_time;
    public long end_time;
    public long created_time;
    public long deleted_time;
    public int vote_num;
    public int is_vote;
    public int constant;
    public int coefficient;
    public String updated_time;
    public int heat;
    /**
     * Has no initializer, so it is null when the JSON omits the key; callers must check before
     * iterating.
     */
    public ArrayList<VoteItem> vote_items;

    // AbstractFeedModel
    @Override public long id() {
        return id;
    }

    @Override public String title() {
        return title;
    }

    @Override public String tutorialId() {
        return null;
    }

    @Override public User user() {
        // A vote has no author here, so feed code must handle a null user for this item type.
        return null;
    }

    @Override public List<Video> videos() {
        return null;
    }

    @Override public List<Image> images() {
        return null;
    }

    @Override public String viewCount() {
        return null;
    }

    @Override public String commentCount() {
        return null;
    }

    @Override public long createdTime() {
        return 0;
    }

    @Override public boolean isDeleted() {
        return false;
    }

}
