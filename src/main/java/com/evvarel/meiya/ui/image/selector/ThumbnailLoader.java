package com.evvarel.meiya.ui.image.selector;

import java.util.concurrent.Callable;

/**
 * Makes the thumbnails the gallery has not saved (off the UI thread).
 */
class ThumbnailLoader implements Callable<Void> {
    private final VideoSelectorFragment mFragment;

    ThumbnailLoader(VideoSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void call() {
        if (mFragment.getActivity() != null) {
            mFragment.getThumbBitmap();
        }
        return null;
    }
}
