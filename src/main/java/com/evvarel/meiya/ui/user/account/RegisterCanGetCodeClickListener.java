package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * "Can't get the code?" offers the code by a voice call.
 */
class RegisterCanGetCodeClickListener implements View.OnClickListener {
    private final MeiyaRegisterActivity mActivity;

    RegisterCanGetCodeClickListener(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.checkInputtedPhone()) {
            mActivity.checkAndRequestSendVoiceSms();
        }
    }
}
