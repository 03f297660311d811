/*
 * Wraps a list of tutorials as one feed entry with its own id. Apart from id(), each feed accessor
 * returns an empty value: null for text and lists, 0 for createdTime and false for isDeleted, so
 * the entry is never treated as deleted.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialFeed extends AbstractFeedModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;

    /**
     * The list has no initializer, so it stays null until JSON fills it.
     */
    public ArrayList<Tutorial> tutorials;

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
        return 0l;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }
}
