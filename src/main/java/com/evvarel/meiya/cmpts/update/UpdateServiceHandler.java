/*
 * Receives the codes the download sends and, being bound to the main looper, handles them on the
 * main thread whatever thread posted them. Code 2 carries a percent in arg1, 1 means done, and 0
 * or any other code counts as failure.
 */
package com.evvarel.meiya.cmpts.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvarel.meiya.R;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * On the main thread: shows the download progress in the notification, installs the apk when it
 * is complete, and reports a failed download.
 */
class UpdateServiceHandler extends Handler {
    private final UpdateService service;

    UpdateServiceHandler(UpdateService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: // loading
                // Progress is skipped until the notification parts exist; done and error go on
                // regardless.
                if (service.contentView != null && service.notificationManager != null) {
                    service.contentView.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
                    service.contentView.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
                    // The layout id doubles as the notification id, the same id that both cancel
                    // calls use.
                    service.notificationManager.notify(R.layout.notification_update_item, service.progressNotification);
                }
                break;
            case 1: // done
                if (service.notificationManager != null) {
                    service.notificationManager.cancel(R.layout.notification_update_item);
                }
                // The downloading flag is cleared on both outcomes; only success also sets
                // download complete.
                service.mAppPreference.setDownloading(false);
                service.mAppPreference.setDownloadComplete(true);
                service.installApk(service.apkFile);
                service.stopSelf();
                break;
            case 0: // error
            default:
                if (service.notificationManager != null) {
                    service.notificationManager.cancel(R.layout.notification_update_item);
                }
                service.mAppPreference.setDownloading(false);
                ToastUtils.show("下载失败");
                service.stopSelf();
                break;
        }
    }
}
