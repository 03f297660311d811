package com.evvarel.meiya.ui.debug;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Adds each ping's output to the ping section of the diagnosis screen, on the main thread.
 */
final class DiagnosisHandler extends Handler {
    private final DiagnosisActivity activity;

    DiagnosisHandler(DiagnosisActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null || activity.isFinishing()) {
            return;
        }
        activity.pingResult.append(msg.obj).append('\n');
        if (activity.tvPingIP != null) {
            activity.tvPingIP.setText(activity.pingResult);
        }
    }
}
