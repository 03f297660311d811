package com.evvarel.meiya.model;

import java.util.List;

/**
 * Base of the models a feed, like or notification can point at. The cover is the first image
 * unless a subclass says otherwise.
 */
public abstract class AbstractFeedModel implements FeedModel {

    @Override
    public Image getCoverImage() {
        List<Image> images = images();
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /**
     * The cover image's url, or null without a cover.
     */
    public String getCoverImageUrl() {
        Image cover = getCoverImage();
        return cover == null ? null : cover.url;
    }
}
