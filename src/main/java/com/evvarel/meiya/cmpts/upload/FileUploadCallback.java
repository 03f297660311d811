/*
 * Reports an upload's result: its URL, or an error code with message.
 */
package com.evvarel.meiya.cmpts.upload;

public interface FileUploadCallback {

    public void onFileUploadSuccess(String url);

    public void onFileUploadFailed(final int errorCode, String errorInfo);
}
