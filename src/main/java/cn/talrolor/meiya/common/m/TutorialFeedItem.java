package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import cn.talrolor.meiya.data.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for a tutorial in a feed by its id and images alone. tutorialId() and getKey() are both
 * derived from the id. The text accessors return empty strings, the time and deletion accessors
 * return 0 or false, and user() and videos() return null.
 */
public class TutorialFeedItem extends AbstractFeedModel implements WithKey, Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public int id;

    @Expose
    public List<Image> images = new ArrayList<>();

    @Override
    public long id() {
        return id;
    }

    /**
     * Uses its own id as the tutorial id; for example, id 9 gives "9".
     */
    @Override
    public String tutorialId() {
        return id + "";
    }

    @Override
    public User user() {
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    /**
     * Returns an empty string, not null, so text displays need no null check, though user() and
     * videos() still return null.
     */
    @Override
    public String viewCount() {
        return "";
    }

    @Override
    public String commentCount() {
        return "";
    }

    public long deletedTime() {
        return 0;
    }

    @Override
    public String title() {
        return "";
    }

    @Override
    public long createdTime() {
        return 0;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }


    public String content() {
        return "";
    }

    @Override
    public List<Image> images() {
        return images;
    }

    /**
     * Returns the int id boxed as an Integer, so the key matches Integer keys only.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
