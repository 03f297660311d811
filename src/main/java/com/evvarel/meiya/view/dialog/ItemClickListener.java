package com.evvarel.meiya.view.dialog;

import android.view.View;

/**
 * A tap on a BottomSheetDialog row: closes the dialog and runs the row's listener.
 */
class ItemClickListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;
    private final BottomItem item;

    ItemClickListener(BottomSheetDialog dialog, BottomItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (item.listener != null) {
            item.listener.onClick(v);
        }
    }
}
