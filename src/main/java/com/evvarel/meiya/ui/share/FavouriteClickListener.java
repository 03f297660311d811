package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "收藏" (favourite) button: closes the sheet and tells its listener.
 */
final class FavouriteClickListener implements View.OnClickListener {
    private final ShareDialog dialog;

    FavouriteClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickFavourite();
        }
    }
}
