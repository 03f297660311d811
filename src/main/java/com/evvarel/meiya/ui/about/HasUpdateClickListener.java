package com.evvarel.meiya.ui.about;

import android.view.View;

/**
 * "有新版本": asks for the latest version again and offers it (the update callback shows the dialog
 * after a tap).
 */
final class HasUpdateClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    HasUpdateClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickBool = true;
        activity.mMyUpdateManager.checkUpdate();
    }
}
