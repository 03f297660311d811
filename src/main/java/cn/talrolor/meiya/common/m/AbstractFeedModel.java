package cn.talrolor.meiya.common.m;

import java.util.List;

/**
 * Base of the models a feed, like or notification can point at. Gson picks the subclass from the
 * "class_name" field (see MeiyaGson). The cover is the first image unless a subclass says
 * otherwise.
 */
public abstract class AbstractFeedModel implements FeedModel {

    @Override
    public Image getCoverImage() {
        List<Image> images = images();
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /** The cover image's URL, or null when there is no cover. */
    public String getCoverImageUrl() {
        Image cover = getCoverImage();
        return cover == null ? null : cover.url;
    }
}
