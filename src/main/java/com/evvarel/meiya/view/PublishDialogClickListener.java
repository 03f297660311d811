package com.evvarel.meiya.view;

import android.view.View;

/**
 * Either button of the publish dialog closes it and then tells the caller which was clicked.
 */
class PublishDialogClickListener implements View.OnClickListener {
    private final PublishDialog dialog;
    private final View.OnClickListener listener;

    PublishDialogClickListener(PublishDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
