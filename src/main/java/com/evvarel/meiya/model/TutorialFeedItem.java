/*
 * Holds a minimal tutorial entry with only an id and images, used as a feed item, a keyed list
 * item and a Contextable. Its text accessors return empty strings rather than null, its times
 * return 0, user and videos return null, and isDeleted always returns false.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialFeedItem extends AbstractFeedModel implements WithKey, Contextable, Serializable {
    private static final long serialVersionUID = 1l;

    @Expose
    public int id;
    @Expose
    public List<Image> images = new ArrayList<Image>();

    @Override
    public long id() {
        return id;
    }

    /**
     * Gives the id as text; for example, id 42 gives "42".
     */
    @Override
    public String tutorialId() {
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
    public String viewCount() {
        return "";
    }

    @Override
    public String commentCount() {
        return "";
    }

    @Override
    public long deletedTime() {
        return 0;
    }

    @Override
    public String title() {
        return "";
    }

    @Override
    public long createdTime() {
        return 0l;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public String content() {
        return "";
    }

    @Override
    public List<Image> images() {
        return images;
    }

    /**
     * The item is keyed by id boxed to Integer, the same key a Tutorial with that id would give.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
