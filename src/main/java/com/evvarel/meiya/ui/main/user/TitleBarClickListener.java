package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * A tap on the title bar scrolls the profile back to its top.
 */
class TitleBarClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    TitleBarClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.ptrList != null) {
            mFragment.ptrList.getListView().setSelection(0);
        }
    }
}
