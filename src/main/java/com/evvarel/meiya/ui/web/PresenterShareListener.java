/*
 * Logs how sharing ended and shows a success or failure toast.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * Tells the user how sharing the web page ended.
 */
final class PresenterShareListener implements WebViewSharePresenter.ShareListener {
    private final BaseWebFragment fragment;

    PresenterShareListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareFinished(String platform, boolean success) {
        Logger2.info("PresenterShareListener", "share " + platform + ": " + success);
        // The log is always written; the toast only while the fragment still has an activity.
        if (fragment.getActivity() != null) {
            ToastUtils.show(success ? "分享成功" : "分享失败");
        }
    }
}
