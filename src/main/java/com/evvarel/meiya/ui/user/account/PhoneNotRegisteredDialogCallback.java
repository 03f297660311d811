package com.evvarel.meiya.ui.user.account;

import android.content.DialogInterface;

/**
 * The "phone not registered" notice: confirming opens registering with that phone.
 */
class PhoneNotRegisteredDialogCallback implements DialogInterface.OnClickListener {
    private final LoginActivity mActivity;

    PhoneNotRegisteredDialogCallback(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RegisterByPhoneActivity.startRegisterByPhoneActivity(mActivity, mActivity.tivPhone.getText().toString());
    }
}
