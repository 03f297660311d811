package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * Tapping the phone field's title puts the focus in the phone field.
 */
class TitleClickListener implements View.OnClickListener {
    private final MeiyaRegisterActivity mActivity;

    TitleClickListener(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.tivPhone.contentRequestFocus();
    }
}
