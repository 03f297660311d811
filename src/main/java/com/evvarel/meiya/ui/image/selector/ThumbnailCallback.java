package com.evvarel.meiya.ui.image.selector;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * The missing thumbnails were made: the grid is drawn again on the UI thread.
 */
class ThumbnailCallback implements Continuation<Void, Task<Void>> {
    private final VideoSelectorFragment mFragment;

    ThumbnailCallback(VideoSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        return Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                mFragment.mVideoInfoAdapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
