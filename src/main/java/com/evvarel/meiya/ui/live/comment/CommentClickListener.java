package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.user.account.LoginDialog;

/**
 * Opens the comment input; a viewer who is not signed in is asked to sign in first.
 */
class CommentClickListener implements View.OnClickListener {
    private final OnlineLiveCommentFragment mFragment;

    CommentClickListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            new LoginDialog(mFragment.getActivity()).show();
            return;
        }
        mFragment.showLiveCommentInput();
    }
}
