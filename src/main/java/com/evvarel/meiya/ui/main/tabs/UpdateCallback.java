/*
 * Receives the result of an update check for the main activity. Only the update case acts: it
 * builds an UpdateDialog from the Update's introduction, version, package size and download URL
 * and shows it, passing along whether the update is forced. The already-latest and error cases do
 * nothing.
 */
package com.evvarel.meiya.ui.main.tabs;

import com.evvarel.meiya.cmpts.update.Update;
import com.evvarel.meiya.cmpts.update.UpdateDialog;
import com.evvarel.meiya.cmpts.update.UpdateListener;

/**
 * The main screen's answer to an update check: a newer version is offered in the update dialog.
 */
class UpdateCallback implements UpdateListener {
    private final MainTabActivity activity;

    UpdateCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void alreadyLast() {
    }

    @Override
    public void update(boolean isForceUpdate, Update update) {
        // No dialog is shown over a finishing activity or when no Update object came with the
        // call.
        if (activity.isFinishing() || update == null) {
            return;
        }
        UpdateDialog dialog = new UpdateDialog(activity, isForceUpdate);
        dialog.setContent(update.getIntroduction());
        dialog.setAppVersion(update.getVersion());
        dialog.setPackageSize(update.getPackageSize());
        dialog.setDownloadUrl(update.getUrl());
        dialog.show();
    }

    @Override
    public void exception(String msg) {
    }
}
