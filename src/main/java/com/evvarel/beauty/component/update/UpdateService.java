/*
 * Downloads an update APK from an IntentService, reports progress, failure and success through
 * notifications, then launches the package installer. onHandleIntent reads the url and version
 * extras. prepareDownload then either installs an APK already marked complete in UpdatePrefs or
 * starts an OkHttp download into CacheManager.tempDir. The download callback runs on OkHttp
 * threads and only posts numbered messages to a Handler, which does all notification and
 * preference work. Message 4 creates the progress notification, 2 updates its percent, 0 marks
 * failure, and 1 marks success and installs. All notifications share one id, so each replaces the
 * one before.
 */
package com.evvarel.beauty.component.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.evvarel.baselibrary.utils.IntentUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.CacheManager;
import com.evvarel.meiya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService extends IntentService {
    /**
     * Running totals for the current download; progress holds the last percent reported.
     */
    long bytesDownloaded;
    int progress;
    private String appVersion;
    private File apkFile;
    private String downloadDir;
    private String downloadUrl;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the service. Messages from OkHttp threads are handled there one at a time, in the
     * order sent.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Notification.Builder builder = new Notification.Builder(UpdateService.this);
                    builder.setContentTitle("meiya");
                    builder.setContentText("下载失败");
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    Notification notification = builder.getNotification();
                    // Failure clears both flags and removes the partial APK, so UpdateChecker will
                    // not install it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    UpdateService.this.notificationManager.notify(R.layout.notification_update_item, notification);
                    UpdateService.this.prefs.setDownloadSuccess(false);
                    UpdateService.this.prefs.setDownloadInProgress(false);
                    if (UpdateService.this.apkFile.exists()) {
                        UpdateService.this.apkFile.delete();
                        return;
                    }
                    return;
                case 1:
                    builder = new Notification.Builder(UpdateService.this);
                    builder.setContentTitle("meiya");
                    builder.setContentText("下载成功");
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    // Tapping the success notification opens the installer; FLAG_ONE_SHOT lets the
                    // PendingIntent be used only once.
                    builder.setContentIntent(PendingIntent.getActivity(UpdateService.this.getBaseContext(), R.layout.notification_update_item, UpdateService.this.buildInstallIntent(UpdateService.this.getBaseContext(), UpdateService.this.apkFile), PendingIntent.FLAG_ONE_SHOT));
                    notification = builder.getNotification();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    UpdateService.this.notificationManager.notify(R.layout.notification_update_item, notification);
                    UpdateService.this.prefs.setDownloadSuccess(true);
                    UpdateService.this.prefs.setDownloadInProgress(false);
                    // File.delete removes a directory only when it is empty.
                    if (UpdateService.this.tmpFile.exists() && UpdateService.this.tmpFile.isDirectory()) {
                        UpdateService.this.tmpFile.delete();
                    }
                    UpdateService.this.installApk(UpdateService.this.apkFile);
                    return;
                case 2:
                    // arg1 carries the percent from the download loop.
                    int percent = msg.arg1;
                    UpdateService.this.notificationView.setTextViewText(R.id.notificationPercent, percent + "%");
                    UpdateService.this.notificationView.setProgressBar(R.id.notificationProgress, 100, percent, false);
                    UpdateService.this.notification.contentView = UpdateService.this.notificationView;
                    UpdateService.this.notificationManager.notify(R.layout.notification_update_item, UpdateService.this.notification);
                    return;
                // This message is sent before the download starts, so it is handled ahead of any
                // 0, 1 or 2 message. That order guarantees notificationManager, notification and
                // notificationView are set before the other cases use them.
                case 4:
                    UpdateService.this.showDownloadNotification();
                    return;
                default:
                    return;
            }
        }
    };
    private NotificationManager notificationManager;
    private UpdatePrefs prefs;
    private Notification notification;
    private RemoteViews notificationView;
    private File tmpFile;

    public UpdateService() {
        super("UpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.downloadDir = CacheManager.tempDir;
        this.downloadUrl = intent.getStringExtra("url");
        this.appVersion = intent.getStringExtra("version");
        this.prefs = new UpdatePrefs(this);
        prepareDownload();
    }

    private void prepareDownload() {
        File path = new File(this.downloadDir);
        if (!path.exists()) {
            path.mkdirs();
        }
        if (path != null) {
            this.apkFile = new File(path, "meiya" + this.appVersion + ".apk");
        }
        // Stops without downloading when the version extra would place the file outside
        // downloadDir.
        if (!isInsideDir(path, this.apkFile)) {
            return;
        }
        boolean success = this.prefs.isDownloadSuccess();
        this.tmpFile = new File(CacheManager.updateDir);
        // An APK without the success flag is a partial download and is removed first.
        if (!success && this.apkFile.exists()) {
            this.apkFile.delete();
        }
        // Downloads again when the last download did not succeed, the file is missing or empty, or
        // CacheManager.updateDir exists; otherwise the existing APK is installed at once.
        if (!success || !this.apkFile.exists() || this.apkFile.length() <= 0 || this.tmpFile.exists()) {
            ToastUtils.showToast("开始下载啦。。。");
            this.prefs.setDownloadSuccess(false);
            // The flags are reset before the request, so an interrupted download leaves success
            // false.
            this.prefs.setDownloadInProgress(true);
            sendEmptyMessage(4);
            download();
            return;
        }
        installApk(this.apkFile);
        stopSelf();
    }

    private void download() {
        Request request = new Request.Builder().url(this.downloadUrl).build();
        // enqueue returns at once, and the transfer and its callback run on OkHttp's own threads.
        // Reads may wait up to 300 seconds, connects and writes up to 30.
        new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(300L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 0;
                UpdateService.this.handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                byte[] buffer = new byte[1024];
                try {
                    if (!response.isSuccessful()) {
                        // A response outside 200–299 reports failure; the finally block still runs
                        // but has nothing open to close.
                        UpdateService.this.sendEmptyMessage(0);
                        return;
                    }
                    inputStream = response.body().byteStream();
                    long fileSize = response.body().contentLength();
                    // Passing false truncates any existing file, so the APK is always written from
                    // empty.
                    fileOutputStream = new FileOutputStream(UpdateService.this.apkFile, false);
                    while (true) {
                        int readSize = inputStream.read(buffer);
                        if (readSize == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, readSize);
                        UpdateService.this.bytesDownloaded += readSize;
                        // Progress is reported in steps of 3 percent
                        if (UpdateService.this.progress == 0 || ((int) ((100 * UpdateService.this.bytesDownloaded) / fileSize)) - 3 > UpdateService.this.progress) {
                            UpdateService.this.progress = UpdateService.this.progress + 3;
                            UpdateService.this.sendMessage(2, UpdateService.this.progress);
                        }
                    }
                    fileOutputStream.flush();
                } catch (Exception e) {
                    // Any read, write or size error reports failure and skips the success message.
                    UpdateService.this.sendEmptyMessage(0);
                    return;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after the whole body was written and both streams were closed.
                UpdateService.this.sendEmptyMessage(1);
            }
        });
    }

    public void showDownloadNotification() {
        Notification.Builder builder = new Notification.Builder(getBaseContext());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        this.notification = builder.getNotification();
        // The ongoing flag keeps the progress notification from being swiped away during the
        // download.
        this.notification.flags = Notification.FLAG_ONGOING_EVENT;
        this.notificationView = new RemoteViews(getPackageName(), R.layout.notification_update_item);
        this.notificationView.setTextViewText(R.id.notificationTitle, "meiya" + this.appVersion + ".apk正在下载...");
        this.notificationView.setTextViewText(R.id.notificationPercent, "0%");
        this.notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        this.notification.contentView = this.notificationView;
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationManager.notify(R.layout.notification_update_item, this.notification);
    }

    private void installApk(File apkFile) {
        startActivity(buildInstallIntent(getBaseContext(), apkFile));
    }

    private Intent buildInstallIntent(Context context, File apkFile) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", apkFile, true);
        return intent;
    }

    private void sendEmptyMessage(int what) {
        sendMessage(what, 0);
    }

    /**
     * The same canonical-path check as in UpdateChecker: the file's canonical parent must equal
     * the canonical directory, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void sendMessage(int what, int arg) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg;
        this.handler.sendMessage(msg);
    }
}
