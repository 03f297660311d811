package com.evvarel.meiya.ui.tutorial.detail;

import android.content.DialogInterface;

/** On mobile data the user chose to keep the video paused. */
class NetworkDialogPauseListener implements DialogInterface.OnClickListener {
    private final TutorialDetailActivity activity;

    NetworkDialogPauseListener(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissNetworkChangeDialog(false);
    }
}
