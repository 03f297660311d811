package com.evvarel.meiya.ui.user.account;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "This phone is registered": confirming opens signing in with that phone, and this screen closes.
 */
class AlreadyRegisteredCallback implements DialogInterface.OnClickListener {
    private final MeiyaRegisterActivity mActivity;

    AlreadyRegisteredCallback(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra(LoginActivity.PHONE_EXTRA, mActivity.tivPhone.getInputted());
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
