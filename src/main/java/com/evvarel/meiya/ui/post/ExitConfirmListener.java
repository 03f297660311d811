/*
 * Handles the yes button of the leave-without-publishing dialog.
 */
package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

/** Leaving is confirmed: the typed post is dropped. */
class ExitConfirmListener implements MeiyaDialogHelper.OnYesClickListener {
    private final PublishPostActivity activity;

    ExitConfirmListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
        // Dismissing first means the dialog is not left attached when the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
