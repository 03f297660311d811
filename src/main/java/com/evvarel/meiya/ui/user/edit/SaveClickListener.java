/*
 * Routes the account info screen's save tap to the activity in a fixed order: the keyboard is
 * hidden, the click is reported, then the presenter saves.
 */
package com.evvarel.meiya.ui.user.edit;

import android.view.View;

/**
 * "Save" (or "finish registering") saves the account info.
 */
class SaveClickListener implements View.OnClickListener {
    private final AccountInfoEditActivity mActivity;

    SaveClickListener(AccountInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.hideKeyboard();
        mActivity.sendSaveClick();
        mActivity.mPresenter.save();
    }
}
