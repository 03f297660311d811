/*
 * Writes the upload's outcome into the JSON object given at construction and hands it to
 * uploadVideoCallback. The object is changed in place, so any keys it already held are sent along
 * with the new ones.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.upload.FileUploadCallback;
import com.evvarel.meiya.model.VideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page how the video upload ended: {"status": 1, "video_url", "thumb_url", "duration",
 * "width", "height"} or {"status": 0, "message"}.
 */
final class VideoUploadCallback implements FileUploadCallback {
    private final BaseWebFragment fragment;
    private final JSONObject params;

    VideoUploadCallback(BaseWebFragment fragment, JSONObject params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onFileUploadSuccess(String url) {
        try {
            params.put("status", 1);
            params.put("video_url", url);
            // Cover, duration and size are read from mUploadVideoInfo as it stands when the video
            // finishes. thumb_url therefore only carries the cover's url if ThumbHashContinuation
            // has already written it.
            VideoInfo info = fragment.mUploadVideoInfo;
            if (info != null) {
                params.put("thumb_url", info.thumb);
                params.put("duration", info.duration);
                params.put("width", info.width);
                params.put("height", info.height);
            }
        } catch (JSONException e) {
            Logger2.error("VideoUploadCallback", "onFileUploadSuccess: ", e);
        }
        // Called even when put threw, so the page gets whatever keys were written before the
        // failure.
        fragment.uploadVideoCallback(params);
    }

    @Override
    public void onFileUploadFailed(int errorCode, String errorInfo) {
        try {
            params.put("status", 0);
            params.put("message", errorInfo);
        } catch (JSONException e) {
            Logger2.error("VideoUploadCallback", "onFileUploadFailed: ", e);
        }
        fragment.uploadVideoCallback(params);
    }
}
