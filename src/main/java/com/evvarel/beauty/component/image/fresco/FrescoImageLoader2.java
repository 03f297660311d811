/*
 * Fresco-backed ImageLoader that shows images in MyDefaultImageView and fetches image files. Each
 * display call resolves the URL with ImageUrlHelper, puts a placeholder into the view's hierarchy,
 * turns the URL into a Uri and attaches a controller built from an ImageRequest. loadFile answers
 * from Fresco's main disk cache when it can and otherwise downloads the encoded image on a
 * background executor. initialize must run first, because the other methods go through Fresco's
 * static pipeline.
 */
package com.evvarel.beauty.component.image.fresco;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.component.image.ImageOptions;
import com.evvarel.beauty.component.image.ImageUrlHelper;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

import java.io.File;

public class FrescoImageLoader2 implements ImageLoader {

    private ImageUrlHelper urlResolver = new ImageUrlHelper();

    /**
     * Sized to the processor count; only its background executor is used, to deliver loadFile
     * downloads.
     */
    private static final DefaultExecutorSupplier sExecutorSupplier =
            new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors());

    /**
     * Fresco在使用之前一定要进行初始化
     */
    public static void initialize(Application application) {
        // FrescoConfig caches the config, so a repeated call reuses the same settings.
        Fresco.initialize(application, FrescoConfig.getConfig(application));
    }

    @Override
    public void display(String url, MyDefaultImageView holder) {
        // Null options give the rectangular placeholder and no resize, postprocessor or listener.
        loadImageWithOptions(url, holder, null);
    }

    public void loadImageWithOptions(String targetUrl, MyDefaultImageView holder, ImageOptions options) {
        targetUrl = urlResolver.resolveUrlNoWebp(targetUrl, holder);
        // Only a positive resource id counts as a placeholder. Otherwise this method uses the
        // rectangle and displayWithOptions uses the avatar placeholder.
        if (options != null && options.getPlaceholderResId() > 0) {
            setPlaceholderResource(holder, options.getPlaceholderResId());
        } else {
            setPlaceholderPicture(holder);
        }

        Uri uri = toUri(targetUrl);
        buildController(uri, holder, options);
    }

    public void loadImage(String targetUrl, MyDefaultImageView holder) {
        displayWithOptions(targetUrl, holder, null);
    }

    @Override
    public void displayWithOptions(String targetUrl, MyDefaultImageView holder, ImageOptions options) {
        targetUrl = urlResolver.resolveUrlNoWebp(targetUrl, holder);
        if (options != null && options.getPlaceholderResId() > 0) {
            setPlaceholderResource(holder, options.getPlaceholderResId());
        } else {
            setPlaceholderResource(holder, R.drawable.my_image_place_holder_avatar);
        }

        Uri uri = toUri(targetUrl);
        buildController(uri, holder, options);
    }

    /**
     * 取得图片所在的文件地址
     */
    @Override
    public void loadFile(String url, final ImageLoader.ImageFileCallback callback) {
        // onFileReady runs on the caller's thread for a hit and on a background thread after a
        // download, so callers that touch views must switch threads themselves.
        ImageRequest imageRequest = ImageRequest.fromUri(toUri(url));
        // 从缓存中获取文件
        File localFile = getCachedFile(imageRequest);
        // getCachedFile falls back to the request's source file, so an existing local file is
        // returned at once.
        if (localFile.exists()) {// 存在缓存
            callback.onFileReady(localFile);
        } else {
            Fresco.getImagePipeline().fetchEncodedImage(imageRequest, true)
                    .subscribe(new FileDownloadSubscriber(MyApplication.getInstance()) {

                        @Override
                        protected void onFileReady(File file) {
                            callback.onFileReady(file);
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            callback.onError((Exception) throwable);
                        }
                    }, sExecutorSupplier.forBackgroundTasks());
        }
    }


    private void buildController(Uri uri, MyDefaultImageView holder, ImageOptions options) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (options != null) {
            if (options.getPostprocessor() != null) {
                imageRequestBuilder.setPostprocessor(options.getPostprocessor());
            }

            // The holder must already have layout params. wrap_content and match_parent are
            // negative, so those sides get no fixed size from the layout.
            int width = holder.getLayoutParams().width;
            int height = holder.getLayoutParams().height;
            if (width <= 0 && options.getFadeDuration() > 0) {
                width = options.getFadeDuration();
            }
            if (height <= 0 && options.getPlaceholderResId() > 0) {
                height = options.getPlaceholderResId();
            }
            // A resize is requested only when both sides end up positive, e.g. a 200x120 px layout
            // gives ResizeOptions(200, 120).
            if (width > 0 && height > 0) {
                imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
            }
        }

        // Passing the old controller lets Fresco reuse it instead of building a fresh one.
        // Animations start on their own and a failed load can be retried by tapping.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build()).setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(holder.getController());

        if (options != null && options.getControllerListener() != null) {
            builder.setControllerListener(options.getControllerListener());
        }

        holder.setController(builder.build());
    }

    /**
     * 根据图片请求去磁盘缓存中取缓存图片，没有缓存时返回请求的源文件
     */
    private File getCachedFile(ImageRequest request) {
        // Looks up the encoded-image key, built with a false caller context, in the main disk
        // cache; a hit is cast to FileBinaryResource to get its file.
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        FileCache fileCache = factory.getMainFileCache();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, Boolean.valueOf(false));
        // Used when nothing is cached: the file named by the request's source Uri path, which may
        // not exist.
        File localFile = request.getSourceFile();
        if (fileCache.hasKey(cacheKey) && fileCache.getResource(cacheKey) != null) {
            BinaryResource resource = fileCache.getResource(cacheKey);
            localFile = ((FileBinaryResource) resource).getFile();
        }
        return localFile;
    }

    /**
     * Fresco要求在使用的时候进行转换
     */
    public static Uri toUri(String string) {
        Uri uri = null;
        File file = new File(string);
        if (file.exists()) {
            uri = Uri.parse("file://" + string);
        } else {
            uri = Uri.parse(string);
        }
        return uri;
    }


    /**
     * 默认占位图（长方形）
     */
    private void setPlaceholderPicture(MyDefaultImageView imageView) {
        setPlaceholderResource(imageView,
                R.drawable.my_image_place_holder_picture_rectangle);
    }

    /**
     * 设置占位符图片
     */
    private void setPlaceholderResource(MyDefaultImageView imageView, int resId) {
        applyHierarchy(imageView, resId, null);
    }

    /**
     * 应用图片填充规则
     */
    private void applyHierarchy(MyDefaultImageView imageView, int placeholderId, ScalingUtils.ScaleType scaleType) {
        // Edits the view's existing hierarchy with a 100 ms fade and a FIT_CENTER placeholder. The
        // actual-image scale type changes only for a non-null scaleType, and
        // setPlaceholderResource always passes null.
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setFadeDuration(100);
        hierarchy.setPlaceholderImage(placeholderId, ScalingUtils.ScaleType.FIT_CENTER);
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        imageView.setHierarchy(hierarchy);
    }


    /**
     * 将一个Bitmap拷贝成新的Bitmap
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        // The copy has the source's size and config. Matching configs go through Fresco's native
        // Bitmaps.copyBitmap; otherwise the source is drawn onto a Canvas at the origin.
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int newW = w / 1;
        final int newH = h / 1;
        Bitmap newBitmap = Bitmap.createBitmap(newW, newH, bitmap.getConfig());
        if (bitmap.getConfig() == newBitmap.getConfig()) {
            Bitmaps.copyBitmap(newBitmap, bitmap);
        } else {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
        return newBitmap;
    }

}
