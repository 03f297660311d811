package com.evvarel.meiya.cmpts.upload;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Uploads of the app's pictures and files, and the local files made for them. init() makes the
 * one manager; saveBitmap writes a picture to a file before it is sent.
 */
public class UploadManager {
    private static UploadManager sInstance;

    private UploadManager() {
    }

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /** Counts the calls of release(); an upload stops when it changes after the upload began. */
    private final java.util.concurrent.atomic.AtomicInteger releases = new java.util.concurrent.atomic.AtomicInteger();
    private com.qiniu.android.storage.UploadManager qiniu;
    private String qiniuServer;

    public static synchronized UploadManager getInstance() {
        init();
        return sInstance;
    }

    /** Uploads a picture; the task's result tells where it now is. */
    public bolts.Task<UploadedImage> upload(String path) {
        return upload(path, TYPE_IMAGE, null);
    }

    public bolts.Task<UploadedImage> uploadImage(String path) {
        return upload(path, TYPE_IMAGE, null);
    }

    /**
     * Uploads a file of that type (TYPE_IMAGE, TYPE_VIDEO) to the file host with an upload token
     * from the API; the callback (may be null) and the task hear where it now is, or why it failed.
     */
    public bolts.Task<UploadedImage> upload(final String path, final int type, final FileUploadCallback callback) {
        final int generation = releases.get();
        final bolts.TaskCompletionSource<UploadedImage> source = new bolts.TaskCompletionSource<>();
        bolts.Task.callInBackground(new java.util.concurrent.Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String token;
                try {
                    retrofit2.Response<com.evvarel.meiya.library.list.base.HttpResponse<cn.talrolor.meiya.common.m.QiniuUpToken>> response =
                            com.evvarel.meiya.cmpts.rest.RestClient.getInstance().getApiService().getQiniuUpToken().execute();
                    token = response.body() == null || response.body().data == null ? null : response.body().data.token;
                } catch (IOException e) {
                    token = null;
                }
                if (token == null) {
                    fail(source, callback, "上传凭证获取失败");
                    return null;
                }
                final String key = android.text.format.DateFormat.format("yyyy-MM", System.currentTimeMillis()) + "/"
                        + com.evvarel.meiya.utils.HashUtils.hash(System.currentTimeMillis() + path)
                        + (type == TYPE_VIDEO ? ".mp4" : ".jpg");
                qiniu().put(path, key, token, new com.qiniu.android.storage.UpCompletionHandler() {
                    @Override
                    public void complete(String k, com.qiniu.android.http.ResponseInfo info, org.json.JSONObject response) {
                        if (info == null || !info.isOK()) {
                            fail(source, callback, info == null ? "上传失败" : info.error + "上传文件错误");
                            return;
                        }
                        UploadedImage image = new UploadedImage();
                        image.filepath = path;
                        image.key = k;
                        image.upload_url = com.evvarel.meiya.cmpts.rest.RestClient.getBaseUrl() + "files/" + k;
                        if (type == TYPE_IMAGE) {
                            android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
                            o.inJustDecodeBounds = true;
                            android.graphics.BitmapFactory.decodeFile(path, o);
                            image.width = o.outWidth;
                            image.height = o.outHeight;
                        }
                        if (callback != null) {
                            callback.onFileUploadSuccess(image.upload_url);
                        }
                        source.trySetResult(image);
                    }
                }, new com.qiniu.android.storage.UploadOptions(null, null, false, null,
                        new com.qiniu.android.storage.UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                return releases.get() != generation;
                            }
                        }));
                return null;
            }
        });
        return source.getTask();
    }

    private static void fail(bolts.TaskCompletionSource<UploadedImage> source, FileUploadCallback callback, String message) {
        if (callback != null) {
            callback.onFileUploadFailed(com.evvarel.meiya.library.list.base.HttpException.CODE_UPLOAD_FILE_BASE, message);
        }
        source.trySetError(new com.evvarel.meiya.library.list.base.HttpException(
                com.evvarel.meiya.library.list.base.HttpException.CODE_UPLOAD_FILE_BASE, message));
    }

    /** The file host: api.server.url + "/upload" when that property is set (as it is now), else Qiniu's own. */
    private synchronized com.qiniu.android.storage.UploadManager qiniu() {
        String server = System.getProperty("api.server.url");
        if (qiniu == null || !java.util.Objects.equals(server, qiniuServer)) {
            qiniuServer = server;
            com.qiniu.android.storage.Configuration.Builder builder = new com.qiniu.android.storage.Configuration.Builder();
            if (server != null && !server.trim().isEmpty()) {
                String base = server.trim().endsWith("/") ? server.trim().substring(0, server.trim().length() - 1) : server.trim();
                com.qiniu.android.common.ServiceAddress address = new com.qiniu.android.common.ServiceAddress(base + "/upload");
                builder.zone(new com.qiniu.android.common.FixedZone(address, address));
            }
            qiniu = new com.qiniu.android.storage.UploadManager(builder.build());
        }
        return qiniu;
    }

    /** Stops the uploads that are running. */
    public void release() {
        releases.incrementAndGet();
    }

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new UploadManager();
        }
    }

    /**
     * Writes bitmap to file in the given format and quality (0-100), making the file's folder if
     * needed. Fails with the IOException of the write.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, File file, Bitmap.CompressFormat format) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("bitmap not written: " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
