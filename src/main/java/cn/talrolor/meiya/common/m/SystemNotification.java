/*
 * Holds a system notification message with optional images, read from keys that match the
 * snake_case field names. Among the feed accessors, only images() returns stored data. id() and
 * createdTime() return 0, isDeleted() returns false, and the rest return null.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemNotification extends AbstractFeedModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public long created_time;
    public int type;
    public String contextable_type;
    public String message;
    /**
     * Starts empty, so images() returns a list unless the JSON sets images to null.
     */
    public ArrayList<Image> images = new ArrayList<>();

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
        return images;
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
