/*
 * Carries an uploaded image's key, upload URL, file path and pixel size.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;

public class UploadedImage implements Serializable {
    public String key;
    public String upload_url;
    public String filepath;
    public int height;
    public int width;
}
