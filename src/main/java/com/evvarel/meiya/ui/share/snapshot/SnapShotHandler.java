package com.evvarel.meiya.ui.share.snapshot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the finished picture loads (arg2 of each message); when the last one has finished the
 * snapshot is saved.
 */
final class SnapShotHandler extends Handler {
    private final SnapShotView view;

    SnapShotHandler(SnapShotView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == SnapShotView.HANDLER_MSG_ARG && msg.arg2 == view.mTotalImgCount) {
            view.saveImageInBackground();
        }
    }
}
