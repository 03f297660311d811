/*
 * Collects log entries for upload and runs a once-a-second timer on the main Looper that sends
 * them about once a minute. log filters by level, builds a request from user, device and app
 * fields, and sends early once 25 entries wait; flush sends at once and store writes the buffer
 * out. Uploads run on the io scheduler, and a failed batch is merged into the temp file. The file
 * is read back and posted after a successful live upload, or when a minute round finds the buffer
 * empty. The timer stops after enough idle rounds and the next log call restarts it.
 */
package com.evvarel.baselibrary.log;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvarel.baselibrary.Analytics;
import com.evvarel.baselibrary.log.api.LogApiClient;
import com.evvarel.meiya.cmpts.log.serverlog.api.LogApiRequest;
import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Buffers INFO and ERROR logs in memory and uploads them in batches. Failed uploads are stored as
 * JSON in the temp file and posted later. The buffer is changed only while holding this logger,
 * as any thread may log.
 */
public class ServerLogger {
    private static ServerLogger instance = new ServerLogger();

    public static ServerLogger getInstance() {
        return instance;
    }

    /**
     * log, flush, store and the send step in flushTask touch it under this object's lock; log
     * keeps it at 25 entries or fewer.
     */
    private ArrayList<LogApiRequest> pendingLogs = new ArrayList<>();

    //超过后开始上传的数量阈值
    private static final int POST_THRESHOLD_SIZE = 25;

    //5次重试
    private int retryCount = 5;
    //每秒自增，用来计时，然后上传
    private int tickCount = 0;

    /**
     * True from the first log call until the timer stops; log reads it so only one timer chain is
     * posted at a time.
     */
    private boolean scheduled = false;
    /**
     * On the main thread's Looper, whichever thread first logs (a crash on a pool thread too).
     * flushTask runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // tickCount rises by one per run, so the send step runs on the 61st run after a reset,
            // about every 61 seconds; an early send in log resets it and pushes the next timed
            // send back.
            if (tickCount >= 60) {
                tickCount = 0;

                // An idle round, with nothing buffered and no file, uses one of five credits, and
                // the sixth idle round since the timer started stops it. Rounds with work don't
                // restore credits; only stopping does.
                if (pendingLogs.isEmpty() && !getTempFile().exists()) {
                    if (retryCount == 0) {
                        retryCount = 5;
                        scheduled = false;
                        handler.removeCallbacks(null);
                        // Returning without reposting ends the chain, and with scheduled false the
                        // next log call starts a new one.
                        return;
                    }
                    retryCount--;
                }

                if (pendingLogs.isEmpty() && getTempFile().exists()) {
                    readAndPost();
                }

                // Copy and clear happen under one lock, so a concurrent log call can't add an
                // entry between them that would then be cleared unsent.
                synchronized (ServerLogger.this) {
                    flushPending();
                    pendingLogs.clear();
                }
            } else {
                tickCount++;
            }
            // Reposted on every run, so the timer continues until the idle stop above.
            scheduled = true;
            handler.postDelayed(flushTask, 1000);
        }
    };


    public synchronized void log(int level, String tag, String msg) {
        // Starts the once-a-second loop when it is not running. This comes before the level check,
        // so DEBUG and WARN calls also start it. scheduled is set at once, so later calls in the
        // first second post no second loop.
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(flushTask, 1000);
        }

        if (!isLoggable(level)) {
            return;
        }

        // Example: with 25 entries waiting, the 26th call sends those 25, leaves only the new
        // entry buffered and resets the minute count.
        if (pendingLogs != null && pendingLogs.size() >= POST_THRESHOLD_SIZE) {
            flushPending();
            pendingLogs.clear();
            pendingLogs.add(buildRequest(level, tag, msg));
            tickCount = 0;
        } else {
            if (pendingLogs == null) {
                pendingLogs = new ArrayList<>();
            }
            pendingLogs.add(buildRequest(level, tag, msg));
        }
    }

    private LogApiRequest buildRequest(int level, String tag, String msg) {
        // String concatenation turns a null value into the text "null" here and for type, module
        // and guid, so no request field is left null by these.
        String userId = "" + Analytics.getInstance().getUserId();
        String userName = Analytics.getInstance().getUserName();
        String module = Build.MANUFACTURER + "-" + Build.MODEL;
        String deviceId = DeviceUtils.getDeviceId(Analytics.getInstance().getContext());
        LogApiRequest request = new LogApiRequest();
        request.app = "Sample_Android-" + Analytics.getInstance().getAppVersion();
        //app 使用者名称
        request.host = "userName = " + userName + " userId=" + userId;
        //TAG 类型
        request.type = "" + tag;
        //日志级别
        request.level = levelName(level);
        //日志信息
        request.message = msg;
        //模块名
        request.module = "" + module;
        //唯一编号即设备的GUID
        request.guid = "" + deviceId;
        //额外信息
        request.extra = new LogApiRequest.Extra(Analytics.getInstance().getAppVersion());
        return request;
    }

    /**
     * Unknown priorities give an empty string; since log filters first, requests built here only
     * carry info or error.
     */
    private String levelName(int level) {
        String levelName = "";
        switch (level) {
            case Log.DEBUG:
                levelName = "debug";
                break;
            case Log.INFO:
                levelName = "info";
                break;
            case Log.WARN:
                levelName = "warn";
                break;
            case Log.ERROR:
                levelName = "error";
                break;
        }
        return levelName;
    }

    private boolean isLoggable(int priority) {
        return (priority == Log.INFO || priority == Log.ERROR);
    }

    /**
     * Sends everything now and restarts the minute count.
     */
    public synchronized void flush() {
        // The upload itself is subscribed on the io scheduler, so flush returns before it
        // finishes.
        flushPending();
        pendingLogs.clear();

        tickCount = 0;
    }

    /**
     * Writes everything to the temp file before it returns, for the loop to send later; used while
     * a crash is handled, as the process ends before an upload could.
     */
    public synchronized void store() {
        // With no subscribeOn the merge and write run on the calling thread. Any error, including
        // the one an empty buffer raises, is swallowed and the file is left as it was.
        createWriteTask(new ArrayList<>(pendingLogs)).onErrorResumeNext(Observable.empty()).subscribe();
        pendingLogs.clear();
    }

    private void flushPending() {
        // A copy is sent because callers clear pendingLogs right after this returns, while the
        // upload reads its list later on another thread.
        postLogs(new ArrayList<>(pendingLogs), false);
    }

    /**
     * isFile marks a list read from the temp file. The file is deleted as soon as the upload
     * starts, and a failed upload from the file is written back like any other.
     */
    private void postLogs(final List<LogApiRequest> list, boolean isFile) {
        if (list == null || list.isEmpty()) {
            return;
        }

        Log.d("ServerLogger", "----- > postServerTask : " + list.size() + " , " + isFile);

        sendToServer(list, isFile);

        //从本地文件读取的日志，发送后删除该文件
        if (isFile) {
            deleteTempFile();
        }
    }

    private void sendToServer(final List<LogApiRequest> list,final boolean fromFile) {
        Log.d("ServerLogger", "----- > postLogApi  : " + list.toString());

        // The request is subscribed on the io scheduler and no observeOn is applied to these
        // callbacks.
        LogApiClient.getInstance().getService().uploadLogs(list)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Only a live batch pulls the file after success, so a successful upload
                        // from the file doesn't start another read of the file it just emptied.
                        if (!fromFile) {
                            //检查是否有ServerLog文件，有则上传该文件
                            readAndPost();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed batch, live or from the file, is merged into the temp file
                        // for a later round.
                        Log.d("ServerLogger", "----- > failure : " + e.getMessage());
                        //写到本地
                        writeToFile(list);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

    }

    /**
     * 保存未发送日志
     *
     * @param list 待发送日志
     */
    private void writeToFile(List<LogApiRequest> list) {
        // The write runs on the io scheduler and its outcome is only logged, on the main thread.
        Observable<Object> writeToFileTask = createWriteTask(list);
        writeToFileTask
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d("ServerLogger", "writeToFileTask  onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ServerLogger", "onError: ", e);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Nothing runs until subscription, and each subscription reads and rewrites the file again.
     */
    private Observable<Object> createWriteTask(final List<LogApiRequest> list) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                writeLogs(subscriber);
            }

            public void writeLogs(Subscriber<? super Object> subscriber) {
                // A null or empty list ends in an IOException and leaves the file untouched.
                if (list == null || list.isEmpty()) {
                    subscriber.onError(new IOException("list is empty or null"));
                    return;
                }
                BufferedSink bufferedSink = null;
                try {
                    File tempFile = getTempFile();
                    File parent = tempFile.getParentFile();
                    // createNewFile throws when the folder is missing, so the folder is made
                    // first.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    boolean isExist = tempFile.exists() || tempFile.createNewFile();
                    if (isExist) {
                        // A batch stored earlier and not yet sent stays ahead of this one; a file
                        // that isn't a list of logs is written over, as before.
                        List<LogApiRequest> all = new ArrayList<>();
                        // Read synchronously with toBlocking; a missing, empty or unparsable file
                        // becomes null through the empty fallback and firstOrDefault. Example: 3
                        // stored entries plus 25 new write a 28-entry array.
                        List<LogApiRequest> storedList = createReadTask()
                                .onErrorResumeNext(Observable.<List<LogApiRequest>>empty()).toBlocking().firstOrDefault(null);
                        if (storedList != null) {
                            all.addAll(storedList);
                        }
                        all.addAll(list);
                        // Okio.sink without append truncates the file, so the merged list fully
                        // replaces the old contents.
                        bufferedSink = Okio.buffer(Okio.sink(tempFile));
                        bufferedSink.writeString(new Gson().toJson(all), Charset.forName("utf-8"));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    if (bufferedSink != null) {
                        try {
                            bufferedSink.close();
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Errors such as a missing file are ignored, so a round without a file does nothing; a list
     * read back is sent with isFile true.
     */
    private void readAndPost() {
        Observable<List<LogApiRequest>> tempTask = createReadTask();
        tempTask.compose(RxUtils.<List<LogApiRequest>>subscribeIoObserveMain())
                .subscribe(new Subscriber<List<LogApiRequest>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LogApiRequest> list) {
                        postStoredLogs(list);
                    }

                    public void postStoredLogs(List<LogApiRequest> list) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        postLogs(list, true);
                    }
                });
    }


    /**
     * Emits the whole file as one list, or an IOException when the file doesn't exist.
     */
    private Observable<List<LogApiRequest>> createReadTask() {
        return Observable.create(new Observable.OnSubscribe<List<LogApiRequest>>() {
            @Override
            public void call(Subscriber<? super List<LogApiRequest>> subscriber) {
                readLogs(subscriber);
            }

            public void readLogs(Subscriber<? super List<LogApiRequest>> subscriber) {
                BufferedSource bufferedSource = null;
                try {
                    File tempFile = getTempFile();
                    if (!tempFile.exists()) {
                        subscriber.onError(new IOException("File is no exist"));
                        return;
                    }
                    bufferedSource = Okio.buffer(Okio.source(tempFile));
                    List<LogApiRequest> list = JsonUtils.fromJsonType(bufferedSource.readString(Charset.forName("utf-8")),
                            new TypeToken<List<LogApiRequest>>() {
                            }.getType());
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    if (bufferedSource != null) {
                        try {
                            bufferedSource.close();
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }
            }
        });
    }


    private void deleteTempFile() {
        File tempFile = getTempFile();
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * One fixed path under the app's files directory holds every stored batch; the write task
     * creates its folders.
     */
    private File getTempFile() {
        return new File(Analytics.getInstance().getContext().getFilesDir(),
                "Beauty/temp/ServerLog");
    }
}
