/*
 * Common read-only view of a feed item: its id, owner, media, counts as strings, creation time,
 * deletion flag and cover image.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.List;

public interface FeedModel extends Serializable {
    long id();

    String title();

    String tutorialId();

    User user();

    List<Video> videos();

    List<Image> images();

    String viewCount();

    String commentCount();

    long createdTime();

    boolean isDeleted();

    Image getCoverImage();
}
