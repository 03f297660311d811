/*
 * Image reference with URL, size, type and optional priority, plus fields for a local path and
 * upload percentage.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Image implements Serializable {

    public long id;

    @Expose(serialize = false)
    public String tag;

    /**
     * local_path and upload_percent carry Expose flags that skip them in both directions whenever
     * Gson honors Expose.
     */
    @Expose(serialize = false, deserialize = false)
    public String local_path;
    @Expose(serialize = false, deserialize = false)
    public int upload_percent = 0;

    public String url;
    public int width;
    public int height;

    public int type;

    public Integer priority;

    /**
     * 判断是否是正方形图片
     */
    public boolean isSquare() {
        // Only type 1 counts as square; any other value, including the default 0, does not.
        return type == 1;
    }

    /**
     * Leaves id and type at 0 and priority null.
     */
    public static Image newImage(String url, int width, int height) {
        Image image = new Image();
        image.url = url;
        image.width = width;
        image.height = height;
        return image;
    }

}
