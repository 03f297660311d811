/*
 * Builds the Fresco pipeline configuration once and caches it in a static field. Images download
 * through an OkHttp client with 30-second timeouts and a custom DNS resolver. Encoded images go to
 * a 100 MB "images" folder under the external cache directory, and the bitmap memory cache is
 * sized by MemoryParamsSupplier from the device memory class.
 */
package com.evvarel.beauty.component.image.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.net.HttpDnsResolver;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FrescoConfig {
    private static ImagePipelineConfig sConfig;

    public static ImagePipelineConfig getConfig(Context context) {
        // Only the first call builds the config, so a context passed later is ignored;
        // downsampling is on and bitmaps decode as ARGB_8888.
        if (sConfig == null) {
            sConfig = OkHttpImagePipelineConfigFactory.newBuilder(context, createOkHttpClient())
                .setMainDiskCacheConfig(createDiskCacheConfig(context))
                .setBitmapMemoryCacheParamsSupplier(
                    new FrescoConfig.MemoryParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888).build();
        }
        return sConfig;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        // The resolver uses the application context, not the context given to getConfig.
        builder.dns(HttpDnsResolver.getInstance(MyApplication.getInstance().getApplicationContext()));
        OkHttpClient mOkHttpClient = builder.build();
        return mOkHttpClient;
    }

    private static DiskCacheConfig createDiskCacheConfig(Context context) {
        return DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(context.getExternalCacheDir())
            .setBaseDirectoryName("images")
            .setMaxCacheSize(100 * ByteConstants.MB)
            .build();
    }

    /**
     * Each get() call recomputes the limits from the ActivityManager.
     */
    public static class MemoryParamsSupplier implements Supplier<MemoryCacheParams> {
        private final ActivityManager activityManager;

        @Override
        public MemoryCacheParams get() {
            return getMemoryCacheParams();
        }

        public MemoryParamsSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        public MemoryCacheParams getMemoryCacheParams() {
            // Arguments are max cache bytes, max entries, eviction-queue bytes, eviction-queue
            // entries and max entry bytes. From Lollipop on, the cache holds 56 bitmaps with a
            // 5-byte, 5-entry queue; before that, 128 bitmaps with no queue limits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new MemoryCacheParams(computeCacheSize(), 56, 5, 5, Integer.MAX_VALUE);
            }
            return new MemoryCacheParams(computeCacheSize(), 128, Integer.MAX_VALUE,
                Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        /**
         * The memory class in MB is converted to bytes. Under 32 MB yields 4 MB and under 64 MB
         * yields 6 MB, so a 48 MB class yields 6 MB. Otherwise a fifth is used, e.g. a 256 MB
         * class yields 268435456 / 5 = 53687091 bytes.
         */
        private int computeCacheSize() {

            //阶梯化策略
            int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

            if (maxMemory < 32 * ByteConstants.MB) {
                return 4 * ByteConstants.MB;
            } else if (maxMemory < 64 * ByteConstants.MB) {
                return 6 * ByteConstants.MB;
            } else {
                return maxMemory / 5;
            }
        }


    }
}
