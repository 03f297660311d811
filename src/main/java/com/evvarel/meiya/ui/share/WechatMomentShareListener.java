package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "朋友圈" (WeChat moments) button: closes the sheet and tells its listener.
 */
final class WechatMomentShareListener implements View.OnClickListener {
    private final ShareDialog dialog;

    WechatMomentShareListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickShareWechatMoment();
        }
    }
}
