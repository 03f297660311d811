/*
 * A click only forwards to the activity's presenter through pickAvatar; the listener holds no
 * state of its own.
 */
package com.evvarel.meiya.ui.user.edit;

import android.view.View;

/**
 * Tapping the avatar picks a new one.
 */
class AvatarClickListener implements View.OnClickListener {
    private final AccountInfoEditActivity mActivity;

    AvatarClickListener(AccountInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.mPresenter.pickAvatar();
    }
}
