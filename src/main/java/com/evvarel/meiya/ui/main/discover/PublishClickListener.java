package com.evvarel.meiya.ui.main.discover;

import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.post.PublishPostActivity;
import com.evvarel.meiya.ui.user.account.LoginDialog;

/**
 * The publish button of the posts tab: a signed-in user writes a post, anyone else signs in.
 */
class PublishClickListener implements View.OnClickListener {
    private final DiscoverFragment mFragment;

    PublishClickListener(DiscoverFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() == null) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            mFragment.startActivity(new Intent(mFragment.getActivity(), PublishPostActivity.class));
        } else {
            new LoginDialog(mFragment.getActivity()).show();
        }
    }
}
