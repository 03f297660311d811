/*
 * Result of an image upload: the local file path, the storage key, the public URL held in
 * avatar_url, and the pixel size.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class UploadedImage implements Serializable {

    public String avatar_url;
    public String filepath;
    public String key;
    public int width;
    public int height;

}
