package com.evvarel.meiya.ui.image.selector;

import com.evvarel.meiya.model.VideoInfo;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * The videos were read: the grid shows them (or the "no videos" notice).
 */
class VideoListCallback implements Continuation<List<VideoInfo>, Task<Void>> {
    private final VideoSelectorFragment mFragment;

    VideoListCallback(VideoSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Task<Void> then(Task<List<VideoInfo>> task) {
        if (mFragment.getActivity() != null) {
            mFragment.setGridViewAfterGetVideos(task.getResult());
        }
        return Task.forResult(null);
    }
}
