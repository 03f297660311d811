package com.evvarel.meiya.ui.user.account;

import android.content.DialogInterface;

/**
 * The "more than 5 codes" notice closed: the phone field gets the focus, to try another phone.
 */
class TrySend5TimesDismissListener implements DialogInterface.OnDismissListener {
    private final MeiyaRegisterActivity mActivity;

    TrySend5TimesDismissListener(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mActivity.tivPhone.contentRequestFocus();
    }
}
