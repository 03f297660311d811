package com.evvarel.beauty.ui.pickphoto;

public class ImageItem {
    /**
     * The original path of the image.
     */
    public String path;
    public long timestamp;
}
