package com.evvarel.meiya.ui.about;

import android.view.View;

/**
 * "检查更新": asks the server for the latest version; the answer is told to the user.
 */
final class CheckUpdateClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    CheckUpdateClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickBool = true;
        activity.mMyUpdateManager.checkUpdate();
    }
}
