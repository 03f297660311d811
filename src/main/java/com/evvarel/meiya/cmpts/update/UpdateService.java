/*
 * Downloads an APK in the background and opens the system installer. start packs url and version
 * into an intent. onStartCommand builds the target file under external storage and installs a
 * download that AppPreference marks complete; otherwise it clears stale files, shows a progress
 * notification and enqueues an OkHttp 2 request. Status updates reach the main thread as Messages
 * through the handler built in the constructor.
 */
package com.evvarel.meiya.cmpts.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.utils.ToastUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation;

import java.io.File;

public class UpdateService extends Service {

    private Request mRequest;
    private OkHttpClient mOkHttpClient;
    AppPreference mAppPreference;
    /**
     * Created in the constructor from UpdateServiceHandler; sendMsg posts every status message to
     * it.
     */
    final Handler handler;
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private static final int DOWN_LOADING = 2;
    private static final int DOWN_STEP_CUSTOM = 3;
    long count, updateTotalSize;
    int downloadCount;
    File apkFile, mUpdateDirectory;
    Notification progressNotification;
    NotificationManager notificationManager;
    RemoteViews contentView;
    /**
     * Replaced by "meiya_" plus the version in onStartCommand; it names the APK file and the
     * notification title.
     */
    String app_name = "meiya_";

    public UpdateService() {
        mOkHttpClient = new OkHttpClient();
        handler = new UpdateServiceHandler(this);
    }

    public static void start(String url, String version, Context context) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no url, so the service stops itself instead of downloading.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MeiYa/temp";
        String url = intent.getStringExtra("url");
        app_name = "meiya_" + intent.getStringExtra("version");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        apkFile = new File(file, app_name + ".apk");
        mAppPreference = new AppPreference(this);
        // The flag persists between runs, so a download finished on an earlier start can be
        // installed without fetching it again.
        boolean downloadComplete = mAppPreference.isDownloadComplete();
        mUpdateDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MeiYa/update");

        // A file present without the complete flag is treated as unfinished and deleted before a
        // fresh download.
        if (!downloadComplete && apkFile.exists()) {
            apkFile.delete();
        }

        // Example: flag true, a non-empty meiya_<version>.apk and no MeiYa/update directory lead
        // to a direct install and stop; if any condition fails, the APK is downloaded again.
        if (downloadComplete && apkFile.exists() && apkFile.length() > 0 && !mUpdateDirectory.exists()) {
            installApk(apkFile);
            this.stopSelf();
        } else {
            ToastUtils.show("开始下载啦。。。");
            // Flags are reset before the request starts, so an interrupted download leaves
            // complete false and the next start deletes the file.
            mAppPreference.setDownloadComplete(false);
            mAppPreference.setDownloading(true);
            createNotification();
            Request.Builder builder = new Request.Builder().url(url);
            mRequest = OkHttp2Instrumentation.build(builder);
            OkHttp2Instrumentation.newCall(mOkHttpClient, mRequest).enqueue(new UpdateDownloadCallback(this));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void installApk(File file) {
        startActivity(getInstallIntent(file));
    }

    /**
     * NEW_TASK is required because the installer activity is started from a Service context, not
     * an Activity.
     */
    final Intent getInstallIntent(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    final void sendMsg(int flag) {
        sendMsg(flag, 0);
    }

    final void sendMsg(int flag, int progress) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    public void createNotification() {
        Notification.Builder builder = new Notification.Builder(getBaseContext());
        builder.setSmallIcon(R.drawable.ic_launcher_default);
        progressNotification = builder.getNotification();
        // Plain assignment replaces any flags set by the builder with FLAG_ONGOING_EVENT, so the
        // notification can't be swiped away.
        progressNotification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.notification_update_item);
        contentView.setTextViewText(R.id.notificationTitle, app_name + ".apk正在下载...");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        progressNotification.contentView = contentView;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The layout id doubles as the notification id, so later notify calls with the same id
        // update this notification in place.
        notificationManager.notify(R.layout.notification_update_item, progressNotification);
    }
}
