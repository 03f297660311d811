/*
 * Serializable record of one uploaded image: file path, key, width, height and upload URL.
 */
package com.evvarel.meiya.cmpts.upload;

import java.io.Serializable;

public class UploadedImage implements Serializable {

  public String filepath;
  public String key;
  public int width;
  public int height;
  public String upload_url;
}
