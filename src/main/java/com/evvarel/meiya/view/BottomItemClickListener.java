package com.evvarel.meiya.view;

import android.view.View;

import com.evvarel.meiya.view.dialog.BottomItem;

/**
 * A tap on a BottomDialog row: closes the dialog and runs the row's listener.
 */
class BottomItemClickListener implements View.OnClickListener {
    private final BottomDialog dialog;
    private final BottomItem item;

    BottomItemClickListener(BottomDialog dialog, BottomItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (item.clickListener != null) {
            item.clickListener.onClick(v);
        }
    }
}
