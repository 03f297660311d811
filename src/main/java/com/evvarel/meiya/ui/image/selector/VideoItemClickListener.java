/*
 * Turns a tap on a grid cell into the picker's result: the adapter's item at that position goes to
 * the fragment's returnResult, and a position whose item is null returns nothing.
 */
package com.evvarel.meiya.ui.image.selector;

/**
 * Tapping a video returns it as the choice.
 */
class VideoItemClickListener implements VideoInfoAdapter.CustomOnItemClickListener {
    private final VideoSelectorFragment mFragment;

    VideoItemClickListener(VideoSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(int position) {
        com.evvarel.meiya.model.VideoInfo video = mFragment.mVideoInfoAdapter.getItem(position);
        if (video != null) {
            mFragment.returnResult(video);
        }
    }
}
