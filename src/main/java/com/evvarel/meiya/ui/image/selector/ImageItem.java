package com.evvarel.meiya.ui.image.selector;

/**
 * One picture of the gallery: its media id, its path (or uri) and when it was added.
 */
public class ImageItem {
    public int id;
    public String path;
    public long timestamp;
}
