package com.evvarel.meiya.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evvarel.meiya.APP;

/**
 * "确定" on the no-WeChat dialog: opens WeChat's page in the app store.
 */
final class InstallWeChatListener implements DialogInterface.OnClickListener {
    private final BindAccountProcess process;

    InstallWeChatListener(BindAccountProcess process) {
        this.process = process;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
        // The intent is started from the application context rather than an activity, so the
        // new-task flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(APP.getInstance().getPackageManager()) != null) {
            APP.getInstance().startActivity(intent);
        }
        dialog.dismiss();
    }
}
