/*
 * Wraps a list of tutorials as one feed entry. Only id() reads a field. createdTime() returns 0,
 * isDeleted() returns false, and every other feed accessor returns null, so callers read the
 * tutorials list directly.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialFeed extends AbstractFeedModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;

    /**
     * Has no initializer, so it stays null when the JSON carries no tutorials key.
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
        return 0;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }
}
