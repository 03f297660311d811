package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "微博" (Sina Weibo) button: closes the sheet and tells its listener.
 */
final class SinaWeiboShareListener implements View.OnClickListener {
    private final ShareDialog dialog;

    SinaWeiboShareListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickShareSinaWeibo();
        }
    }
}
