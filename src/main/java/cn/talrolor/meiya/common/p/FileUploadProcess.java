/*
 * Uploads files and images to Qiniu storage. uploadFile first GETs an upload token from the
 * server, then puts the file under the given key with Qiniu's UploadManager and reports success or
 * a coded error to a callback. Image uploads go through compressAndUpload, which, on a pool
 * thread, compresses the source into a temporary file, uploads it, reads its dimensions, deletes
 * it and reports the key, width and height. uploadImageAsTask wraps that callback in a Bolts Task,
 * and static builders make keys for images by month and for logs by day and device.
 */
package cn.talrolor.meiya.common.p;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.format.DateFormat;

import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.MD5Util;
import cn.talrolor.meiya.common.m.UploadedImage;

import com.google.gson.reflect.TypeToken;
import com.evvarel.logger.Logger;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zuzhili.framework.utils.VolleyImageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class FileUploadProcess extends BaseProcess {

    public static final Logger logger = APP.loggerFactory.getLogger("FileUploadProcess");

    /**
     * Created lazily by getUploadManager and kept per instance, so each new FileUploadProcess
     * builds its own.
     */
    protected UploadManager uploadManager;

    public interface ImageFileUploadCallback {
        void onUploaded(String key, int width, int height);

        void onError(String code, String message);
    }

    public interface FileUploadCallback {
        void onUploaded(String key);

        void onError(String code, String message);
    }

    public void uploadFile(final String filePath, final String key, final FileUploadCallback callback) {
        this.uploadFile(filePath, key, callback, null);
    }

    /*
    uploadFile: 以file为单位的上传
     */
    public void uploadFile(final String filePath, final String key, final FileUploadCallback callback, final UploadOptions options) {
        logger.debug("upload: " + key);

        // get upload token
        Type responseType = new TypeToken<HttpResponse<HashMap<String, String>>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.qiniuUploadTokenUrl);
        builder.setBody(new Object());
        builder.setResponseType(responseType);
        builder.setExtra(FileUploadProcess.class);
        builder.setCacheEnabled(false);
        HttpRequest request = builder.build();

        // response
        ResponseCallBack callBack = (new ResponseCallBack<HashMap<String, String>>() {
            @Override
            public void onResponse(HttpResponse<HashMap<String, String>> response) {
                String token = response.data.get("token");
                // The key handed to complete is the one Qiniu reports, and that is what the
                // callback receives.
                getUploadManager().put(filePath, key, token, new UpCompletionHandler() {
                    // upload
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                        // Branches on info.isOK(). Otherwise the code is 2000 plus info.statusCode; for
                        // example 401 gives "2401".
                        if (info.isOK()) {
                            if (callback != null)
                                callback.onUploaded(key);
                        } else {
                            if (callback != null){
                                // 错误码: 2000 + 状态码
                                callback.onError(Integer.toString(2000 + info.statusCode), "上传文件错误");
                            }
                        }
                    }
                }, options);
            }

            @Override
            public void onException(HttpException e) {
                // A failed token request passes the exception's own code and message through,
                // without the 2000 offset used for storage errors.
                if (callback != null) {
                    callback.onError(e.code, e.message);
                }
            }
        });

        // sendGet
        sendGet(request, callBack);
    }

    public Task<UploadedImage> uploadImageAsTask(String filePath) {
        // This overload bounds the image to 400x400, tighter than the 750x1500 default of
        // uploadImage, and uses a fresh key from buildImageKey.
        return uploadImageAsTask(filePath, buildImageKey(filePath), 400, 400, null);
    }


    public void uploadImage(String filePath, String key, ImageFileUploadCallback callback) {
        // 750 wide by 1500 tall is the default bound, also used by the options overload.
        uploadImage(filePath, key, callback, 750, 1500);
    }

    public void uploadImage(String filePath, String key, ImageFileUploadCallback callback, int maxWidth, int maxHeight) {
        this.compressAndUpload(filePath, key, callback, maxWidth, maxHeight, null);
    }

    public void uploadImage(String filePath, String key, ImageFileUploadCallback callback, UploadOptions options) {
        this.compressAndUpload(filePath, key, callback, 750, 1500, options);
    }

    public Task<UploadedImage> uploadImageAsTask(final String filePath, String key, int maxWidth, int maxHeight, UploadOptions options) {
        // The task ends with an UploadedImage, or with an HttpException built from the code and
        // message. Task users therefore see compression, token and storage failures all as
        // HttpException.
        final Task.TaskCompletionSource tcs = Task.create();

        compressAndUpload(filePath, key, new ImageFileUploadCallback() {
            @Override
            public void onUploaded(String key, int width, int height) {
                UploadedImage uploadedImage = new UploadedImage();
                uploadedImage.filepath = filePath;
                uploadedImage.key = key;
                // Example: host H and key "k.jpg" give H + "/k.jpg".
                uploadedImage.avatar_url = Global.Url.qiniuHost + File.separator + key;
                uploadedImage.width = width;
                uploadedImage.height = height;
                tcs.setResult(uploadedImage);
            }

            @Override
            public void onError(String code, String message) {
                HttpException e = new HttpException();
                e.code = code;
                e.message = message;
                tcs.setError(e);
            }
        }, maxWidth, maxHeight, options);

        return tcs.getTask();
    }

    /*
    compressAndUpload: 先压缩图片, 再上传
     */
    public void compressAndUpload(final String filePath, final String key, final ImageFileUploadCallback callback, final int maxWidth, final int maxHeight, final UploadOptions options) {
        // All the work starts on the shared thread pool, so the compression-failure callback runs
        // on a pool thread and not on the caller's thread.
        ThreadPoolManagerImpl.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File newFile = newCompressedFile();
                try {
                    // Any exception from compression deletes the new file and reports
                    // Global.Code.codeSix with a fixed message, and no upload takes place.
                    VolleyImageUtils.compressImage(new File(filePath), newFile, maxWidth, maxHeight, 60);
                } catch (Exception e) {
                    // 压缩图片错误
                    newFile.delete();
                    if (callback != null)
                        callback.onError(Global.Code.codeSix, "压缩图片错误");
                    return;
                }

                // Uploads the compressed copy, not the original, under the caller's key. The
                // original file is left untouched.
                uploadFile(newFile.getAbsolutePath(), key, new FileUploadCallback() {
                    @Override
                    public void onUploaded(String key) {
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        // inJustDecodeBounds fills only outWidth and outHeight without loading
                        // pixels, so the reported size is that of the compressed file. This has to
                        // run before the delete that follows.
                        bitmapOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(newFile.getAbsolutePath(), bitmapOptions);
                        newFile.delete();
                        if (callback != null)
                            callback.onUploaded(key, bitmapOptions.outWidth, bitmapOptions.outHeight);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The temporary file is deleted on failure as well as on success.
                        newFile.delete();
                        if (callback != null)
                            callback.onError(code, message);
                    }
                }, options);
            }
        });
    }

    public static File newCompressedFile() {
        // Named by the current millisecond and a random UUID, so each compression gets its own
        // file. compressAndUpload deletes its file once the upload finishes or fails.
        return new File(Global.FileOrDir.externalDir, "compressed-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString());
    }

    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            // A null serverOverride uses Qiniu's default setup. Otherwise both zone addresses
            // point at server + "/upload".
            String server = Global.Url.serverOverride();
            uploadManager = server == null ? new UploadManager()
                    : new UploadManager(new Configuration.Builder().zone(new FixedZone(new ServiceAddress(server + "/upload"), new ServiceAddress(server + "/upload"))).build());
        }
        return uploadManager;
    }

    public static String buildImageKey(String filePath) {
        // The key is the "yyyy-MM" month of now, a slash, and the MD5 of the millis joined with
        // the path, plus ".jpg". For example, millis 1000 and path "/a.png" hash "1000/a.png". The
        // extension is ".jpg" whatever the source path ends with.
        long now = System.currentTimeMillis();
        return DateFormat.format("yyyy-MM", now).toString() + "/" + MD5Util.md5(now + filePath) + ".jpg";
    }

    public static String buildLogKey() {
        AppInfo appInfo = AppInfo.getInstance(APP.getInstance());
        long now = System.currentTimeMillis();
        // The log key puts a folder per day and a file name that joins the millis, manufacturer
        // and model, SDK level, app version, channel and a random UUID with "+". The UUID keeps
        // two logs from the same millisecond apart.
        String file = String.format("logs－android/%s/%d+%s+%d+%s+%s+%s.log",
                                    DateFormat.format("yyyy-MM-dd", now).toString(),
                                    now, Build.MANUFACTURER + ": " + Build.MODEL, Build.VERSION.SDK_INT,
                                    appInfo.getVersion(), appInfo.getChannel(), UUID.randomUUID().toString());
        Loger.debug("FileUploadProcess", "generateLogKey: " + file);
        return file;
    }
}
