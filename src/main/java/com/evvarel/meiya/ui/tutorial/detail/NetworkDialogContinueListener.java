/*
 * Dismisses the network-change dialog with true, the choice to keep playing;
 * NetworkDialogPauseListener passes false instead.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.content.DialogInterface;

/** On mobile data the user chose to play on. */
class NetworkDialogContinueListener implements DialogInterface.OnClickListener {
    private final TutorialDetailActivity activity;

    NetworkDialogContinueListener(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissNetworkChangeDialog(true);
    }
}
