// Stand-in for the Umeng update SDK's agent (com.umeng.update, not served by any registry). No update
// server can be reached: every check answers "no update" (status 1) on the main thread, nothing is
// ever downloaded and nothing is installed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener l = listener;
                if (l != null) {
                    l.onUpdateReturned(1, null);
                }
            }
        });
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startInstall(Context context, File file) {
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }
}
