/*
 * Handles the yes button of the unsupported-system dialog by first dismissing the dialog and then
 * finishing the main activity, which closes the app.
 */
package com.evvarel.meiya.ui.main.tabs;

import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

/**
 * Closing the "system not supported" notice closes the app.
 */
class NotSupportDialogCallback implements MeiyaDialogHelper.OnYesClickListener {
    private final MainTabActivity mActivity;

    NotSupportDialogCallback(MainTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
        dialog.dismiss();
        mActivity.finish();
    }
}
