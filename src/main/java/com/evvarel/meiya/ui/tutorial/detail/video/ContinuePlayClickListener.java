/*
 * Closes the mobile-data warning and forwards to the state's start click, which starts an idle or
 * finished video, resumes a paused one and ignores the other modes.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.content.DialogInterface;

/** On mobile data the user chose to play anyway. */
class ContinuePlayClickListener implements DialogInterface.OnClickListener {
    private final VideoViewPresenter presenter;

    ContinuePlayClickListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.playerController.getState().onStartClicked();
    }
}
