package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "微信" (a WeChat chat) button: closes the sheet and tells its listener.
 */
final class WechatShareListener implements View.OnClickListener {
    private final ShareDialog dialog;

    WechatShareListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickShareWechat();
        }
    }
}
