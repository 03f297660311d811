/*
 * Models a vote with its options, time window and counters, and fits it to the AbstractFeedModel
 * accessors, where only id() and title() return the vote's own data.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vote extends AbstractFeedModel  implements Serializable {
    private static final long serialVersionUID = 1L;
    @Override
    public long id() {
        return id;
    }

    @Override
    public String tutorialId() {
        return null;
    }

    @Override
    public String title() {
        return title;
    }

    /**
     * Returns null rather than an empty list, so a caller iterating feed videos has to handle
     * null; images() and user() behave the same.
     */
    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return null;
    }

    @Override
    public User user() {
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

    /**
     * Returns a constant 0 and does not read the created_time field.
     */
    @Override
    public long createdTime() {
        return 0;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    public String updated_time;
    public long deleted_time;
    public long created_time;
    public long id;
    public String title;
    public long start_time;
    public long end_time;
    public int coefficient;
    public int constant;
    public int position;
    public int vote_num;
    public int heat;
    public int is_vote;

    /**
     * The options of this vote, each with its own content, images and vote count.
     */
    public ArrayList<VoteItem> vote_items;
}
