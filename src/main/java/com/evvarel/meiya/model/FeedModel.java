/*
 * FeedModel is the contract that feed content types implement, so lists can read identity, text,
 * author, media, counts, creation time, cover and deletion state uniformly.
 */
package com.evvarel.meiya.model;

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

    Image getCoverImage();

    boolean isDeleted();

}
