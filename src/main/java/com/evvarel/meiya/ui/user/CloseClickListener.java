/*
 * Keeps the user dialog fragment and closes it on each click.
 */
package com.evvarel.meiya.ui.user;

import android.view.View;

/**
 * The close button closes the user dialog.
 */
class CloseClickListener implements View.OnClickListener {
    private final UserDialogFragment mFragment;

    CloseClickListener(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss closes the dialog even after the host's state was saved, where
        // a plain dismiss would throw.
        mFragment.dismissAllowingStateLoss();
    }
}
