/*
 * Like the plain upload callback, but success also carries the image's width and height.
 */
package com.evvarel.meiya.cmpts.upload;

public interface ImageFileUploadCallback {

    public void onFileUploadSuccess(String url, int width, int height);

    public void onFileUploadFailed(final int errorCode, String errorInfo);
}
