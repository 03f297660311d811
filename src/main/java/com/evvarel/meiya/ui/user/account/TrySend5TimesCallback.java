package com.evvarel.meiya.ui.user.account;

import android.content.DialogInterface;

import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

/**
 * "More than 5 codes sent": confirming opens the help page to report the phone.
 */
class TrySend5TimesCallback implements DialogInterface.OnClickListener {
    private final MeiyaRegisterActivity mActivity;

    TrySend5TimesCallback(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyWebActivity.start(mActivity, OfflineManager.getInstance().getHelpUrl());
    }
}
