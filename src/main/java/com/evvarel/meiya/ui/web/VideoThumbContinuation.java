/*
 * Takes the cover's file path from the previous task, stores it as thumbPath when a VideoInfo is
 * held, then starts its upload. The returned task is already completed with null.
 */
package com.evvarel.meiya.ui.web;

import bolts.Continuation;
import bolts.Task;

/**
 * The cover written to a file is uploaded.
 */
final class VideoThumbContinuation implements Continuation<String, Task<Void>> {
    private final BaseWebFragment fragment;

    VideoThumbContinuation(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Task<Void> then(Task<String> task) throws Exception {
        String path = task.getResult();
        if (fragment.mUploadVideoInfo != null) {
            fragment.mUploadVideoInfo.thumbPath = path;
        }
        fragment.uploadVideoThumb2Server(path);
        return Task.forResult(null);
    }
}
