package com.evvarel.meiya.ui.web;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.image.selector.VideoSelectorFragment;

/**
 * "投稿" on the video page: the logged-in user picks a video to upload (the answer comes back to
 * BaseWebFragment.onActivityResult); others are asked to log in.
 */
final class VideoUploadClickListener implements View.OnClickListener {
    private final BaseWebFragment fragment;

    VideoUploadClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().checkLogin(fragment.getActivity())) {
            return;
        }
        VideoSelectorFragment.startAsActivityForResult(fragment, VideoSelectorFragment.REQUEST_CODE_SELECT_VIDEO);
    }
}
