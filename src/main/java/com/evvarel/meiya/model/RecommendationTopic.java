/*
 * A recommendation slot from the server that holds a list of topics. Its fields are named after
 * the JSON keys, so Gson needs no annotations. Of the feed-model queries, only id() and
 * createdTime() read fields; the others answer null, and isDeleted() answers false whatever
 * deleted_time holds.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendationTopic extends AbstractFeedModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public long created_time;
    public long updated_time;
    public long deleted_time;
    public long start_time;
    public int platform;
    public int status;
    public int position;
    /**
     * Has no initial value, so it stays null when the key is absent.
     */
    public ArrayList<Topic> topics;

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
        return null;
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
        // Reads the created_time key's value, the one timestamp this class passes on.
        return created_time;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }
}
