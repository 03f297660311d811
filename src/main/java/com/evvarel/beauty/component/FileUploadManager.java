/*
 * Uploads local files to Qiniu storage and reports each one as a URL under ServerConfig's static
 * address. An upload first fetches a token from the app API, then puts the file with the current
 * UploadManager. Image uploads first shrink the file and name it with a month folder and a hash,
 * and after the upload they read the pixel size of the uploaded file into an UploadedImage. All
 * uploads share one cancel counter, and reinitWithDns swaps the UploadManager for any put that
 * starts afterwards. The size check in compressImage and the cancel snapshot in upload run at call
 * time, and the rest runs on subscription.
 */
package com.evvarel.beauty.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.HashUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.transform.StringTransformer;
import com.evvarel.beauty.data.CacheManager;
import com.evvarel.beauty.data.ServerConfig;
import com.evvarel.beauty.data.model.QiniuUpToken;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Holds one Qiniu UploadManager and one cancellation count shared by every upload made through
 * this object.
 */
public class FileUploadManager {

    private static FileUploadManager instance;
    /**
     * The Context from the first call is kept, and contexts passed in later calls are ignored.
     */
    public static synchronized FileUploadManager getInstance(Context context){
        if (instance == null) {
            instance = new FileUploadManager(context);
        }

        return instance;
    }
    public static synchronized FileUploadManager getDefaultInstance(){
        return getInstance(MyApplication.getInstance());
    }


    private Context context;

    /**
     * Public, so code can also build separate instances that share no upload manager or cancel
     * count with the singleton.
     */
    public FileUploadManager(Context context) {
        this.context = context;
        // Each instance starts with an UploadManager that has no custom DNS, and reinitWithDns
        // replaces it later.
        uploadManager = new com.qiniu.android.storage.UploadManager(withServerZone(new Configuration.Builder()).build());
    }


    public static final StringTransformer jpgNameStrategy = new StringTransformer() {
        @Override
        public String transform(String filepath) {
            // The current time is put before the path in the hash input, so uploading the same
            // file twice hashes different input, and the folder is the upload's year and month.
            long now = System.currentTimeMillis();
            return DateFormat.format("yyyy-MM", now).toString() + "/" + HashUtils.hash(now + filepath) + ".jpg";
        }
    };

    public static final StringTransformer plainNameStrategy = new StringTransformer() {
        @Override
        public String transform(String filepath) {
            // Builds the same key as jpgNameStrategy but adds no file extension.
            long now = System.currentTimeMillis();
            return DateFormat.format("yyyy-MM", now).toString() + "/" + HashUtils.hash(now + filepath);
        }
    };


    // qiniu
    private UploadManager uploadManager;

    /**
     * Only puts that start after this call use the new manager, and a put already running keeps
     * the old one.
     */
    public void reinitWithDns(DnsManager dnsManager){
        Logger.error("FileUploadManager", "reinitQiniuUploadManagerWithDNS: ");
        uploadManager = new com.qiniu.android.storage.UploadManager(withServerZone(new Configuration.Builder()
                .dns(dnsManager))
                .build());
    }

    /**
     * Uploads go to the server named by api.server.url when it is set, else to Qiniu's own hosts.
     */
    private static Configuration.Builder withServerZone(Configuration.Builder builder) {
        String uploadUrl = ServerConfig.ServerUrls.getQiniuUploadUrl();
        // With no upload URL the builder keeps its default zone; otherwise the one address fills
        // both zone entries.
        if (uploadUrl != null) {
            ServiceAddress address = new ServiceAddress(uploadUrl);
            builder.zone(new FixedZone(address, address));
        }
        return builder;
    }

    private String localPath(String objectKey){
        // For a key such as m/h.jpg the result is staticUrl, then the separator, then m/h.jpg, so
        // the key's folder part stays in the URL.
        return ServerConfig.ServerUrls.staticUrl + File.separator + objectKey;
    }


    /**
     * Counts the cancelUploads calls; an upload stops once it changes after the upload began.
     */
    private final AtomicInteger cancels = new AtomicInteger();

    public void cancelUploads(){
        // Only uploads whose snapshot was taken before this call see the change, and later upload
        // calls snapshot the new count and run normally.
        cancels.incrementAndGet();
    }

    public Observable<String> upload(String filepath, String objectKey, UpProgressHandler uploadProgress){
        // A later cancelUploads stops this upload; a new call does not resume an earlier one.
        final int cancelsAtStart = cancels.get();
        // The snapshot is taken when upload is called, not on subscription, so a cancelUploads
        // between the two also cancels it. The token response is unwrapped and then feeds the put
        // below.
        return ApiClient.getInstance().getApi().getQiniuUpToken()
                .compose(ResponseTransformers.unwrapBody())
                .flatMap(new Func1<QiniuUpToken, Observable<String>>() {
                    @Override
                    public Observable<String> call(QiniuUpToken upToken) {
                        // Each emitted token starts one put, and an error from the token request
                        // skips the put and reaches the subscriber.
                        return uploadWithToken(filepath, objectKey, upToken.token, uploadProgress, cancelsAtStart);
                    }
                });
    }

    /**
     * Each subscription starts its own put and reads uploadManager at that moment.
     */
    private Observable<String> uploadWithToken(final String filepath, final String objectKey, final String upToken, final UpProgressHandler uploadProgress, final int cancelsAtStart){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> sub) {
                // The options pass only the progress handler and the shared cancel count.
                uploadManager.put(filepath, objectKey, upToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Success emits one URL and completes, and failure emits an
                                // ApiException carrying the HTTP status code and the library's
                                // error text.
                                if (info.isOK()) {
                                    String localUrl = localPath(key);
                                    Logger.debug("FileUploadManager", "upload#complete " + filepath + " --> " + localUrl);
                                    sub.onNext(localUrl);
                                    sub.onCompleted();
                                } else {
                                    Logger.error("FileUploadManager", "upload#complete " + info.error);
                                    sub.onError(new ApiException(info.statusCode, info.error + "上传文件错误"));
                                }
                            }
                        }, new UploadOptions(
                                null, null, false,
                                uploadProgress,
                                new UpCancellationSignal() {
                                    @Override
                                    public boolean isCancelled() {
                                        // Compares against the snapshot, so any cancelUploads call
                                        // after the start cancels, and one made before the start
                                        // does not.
                                        return cancels.get() != cancelsAtStart;
                                    }
                                }
                        )
                );
            }
        });
    }

    public Observable<String> uploadNamed(final String filepath, StringTransformer nameStrategy, final UpProgressHandler uploadProgress){
        // The name is chosen when uploadNamed is called, so subscribing again reuses the same
        // object key.
        return upload(filepath, nameStrategy.transform(filepath), uploadProgress);
    }


    public Observable<UploadedImage> uploadImage(final String filepath, final UpProgressHandler uploadProgress){
        // Images are fitted within 1080 by 1920 pixels, the same bounds uploadLarge uses.
        return uploadResized(filepath, 1080, 1920, uploadProgress);
    }

    public Observable<UploadedImage> uploadImageDefault(final String filepath){
        // The null progress handler is passed through to the upload options.
        return uploadImage(filepath, null);
    }


    public Observable<UploadedImage> uploadThumbnail(final String filepath, final UpProgressHandler uploadProgress){
        // Thumbnails are fitted within 400 by 400 pixels.
        return uploadResized(filepath, 400, 400, uploadProgress);
    }

    public Observable<UploadedImage> uploadThumbnailDefault(final String filepath){
        return uploadThumbnail(filepath, null);
    }


    public Observable<UploadedImage> uploadLarge(final String filepath, final UpProgressHandler uploadProgress){
        return uploadResized(filepath, 1080, 1920, uploadProgress);
    }


    public Observable<UploadedImage> uploadResized(final String filepath, int width, int height, final UpProgressHandler uploadProgress){
        // Quality 80 applies only when the image is re-encoded, and files under 512 KiB go up
        // unchanged.
        return compressImage(filepath, width, height, 80)
                .map(new Func1<File, String>() {
                    @Override
                    public String call(File file) {
                        return file.getAbsolutePath();
                    }
                })
                .flatMap(new Func1<String, Observable<UploadedImage>>() {
                    @Override
                    public Observable<UploadedImage> call(final String compressedFilepath) {
                        // The compressed file, or the original when compression was skipped, is
                        // uploaded under a jpgNameStrategy key.
                        return uploadNamed(compressedFilepath, jpgNameStrategy, uploadProgress)
                                .flatMap(new Func1<String, Observable<UploadedImage>>() {
                                    @Override
                                    public Observable<UploadedImage> call(final String url) {
                                        return Observable.create(new Observable.OnSubscribe<UploadedImage>() {
                                            @Override
                                            public void call(Subscriber<? super UploadedImage> sub) {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                // Decoding only the bounds gives the width and
                                                // height of the uploaded file without loading its
                                                // pixels.
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFile(compressedFilepath, options);

                                                UploadedImage image = new UploadedImage();
                                                image.filepath = compressedFilepath;
                                                image.upload_url = url;
                                                image.width = options.outWidth;
                                                image.height = options.outHeight;

                                                // Runs only after a successful upload and is given
                                                // the caller's original path, not
                                                // compressedFilepath.
                                                CacheManager.getInstance().deleteRetainFile(filepath);

                                                sub.onNext(image);
                                                sub.onCompleted();
                                            }
                                        });
                                    }
                                });
                    }
                });
    }


    public Observable<File> compressImage(final String filepath, final int maxWidth, final int maxHeight, final int quality){
        // The size check runs when compressImage is called, not on subscription, and File.length
        // is 0 for a missing file, so that case also returns the file as is.
        File file = new File(filepath);
        if (file.length() < 512 * 1024){
            Logger.info("FileUploadManager", "compressImageGlide small. not compress");
            return RxUtils.just(file);
        }

        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> sub) {
                // Decodes a subsampled image, then scales it to fit within maxWidth x maxHeight.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filepath, options);
                int sampleSize = 1;
                // Doubles the sample size while one more halving would still leave a side at or
                // above its bound. For a 4000 by 3000 photo and bounds 1080 by 1920, 4000/2 is
                // 2000, so the size becomes 2. Then 4000/4 is 1000 and 3000/4 is 750, both below
                // their bounds, so decoding uses 2 and gives about 2000 by 1500.
                while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
                    sampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
                // Continuing the example, the scale is min(1080/2000, 1920/1500) = min(0.54, 1.28)
                // = 0.54, which gives 1080 by 810. A scale of 1 or more leaves the bitmap as
                // decoded.
                float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
                if (scale < 1) {
                    // Rounded sizes are held to at least one pixel, so a very thin image cannot
                    // scale to zero width or height.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                    // createScaledBitmap can return the same object, and that object must not be
                    // recycled while it is still the result.
                    if (scaled != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = scaled;
                }

                Logger.debug("FileUploadManager", "loadImageGlideInside " + maxWidth + ", " + maxHeight
                        + " -> " + bitmap.getWidth() + ", " + bitmap.getHeight());

                try {
                    // Only creating and writing the temp file is inside the try, and its failures
                    // become one wrapped error.
                    File file = CacheManager.getInstance().createRetainTempFile();
                    saveBitmap(bitmap, quality, file);
                    sub.onNext(file);
                    sub.onCompleted();
                }catch (Exception e){
                    sub.onError(new Exception("压缩图片失败", e));
                }
            }
        });
    }


    //保存图片到文件
    public void saveBitmap(Bitmap bitmap, int quality, File dest) throws Exception {
        // Passing no format lets saveBitmapAs pick PNG or JPEG from the bitmap's alpha.
        saveBitmapAs(bitmap, quality, dest, null);
    }


    public void saveBitmapAs(Bitmap bitmap, int quality, File dest, Bitmap.CompressFormat compressFormat) throws Exception {
        // With no format given, a bitmap with alpha is written as PNG, which ignores quality, and
        // others are written as JPEG.
        Bitmap.CompressFormat format = compressFormat != null
                ? compressFormat
                : bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        FileOutputStream f = null;
        try {
            f = new FileOutputStream(dest);
            bitmap.compress(format, quality, f);
        } finally {
            // The bitmap is recycled in every case, including when writing fails, so callers must
            // not use it after this call.
            bitmap.recycle();
            if (f != null) {
                try {
                    // A failure while closing is dropped, so it never replaces an exception thrown
                    // by compress.
                    f.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
