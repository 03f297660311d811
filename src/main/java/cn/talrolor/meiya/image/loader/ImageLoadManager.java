/*
 * Process-wide facade over the Universal Image Loader singleton. The constructor prebuilds
 * default, thumbnail and fallback display options. init configures the memory and disk caches, a
 * five-thread pool and an OkHttp-based downloader. Every display overload funnels into one method,
 * which drops empty URLs, skips a URL already tagged on the view and appends a size suffix for
 * sized http views. cleanExpiredDiskCache deletes cache files older than five days on a pool
 * thread.
 */
package cn.talrolor.meiya.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.p.ScaleTypeImageLoadingListener;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;
import cn.talrolor.meiya.aa.global.Global;

import com.evvarel.logger.Logger;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ImageLoadManager {

    public static final Logger logger = APP.loggerFactory.getLogger("ImageLoadManager");

    private static ImageLoadManager instance;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    ImageLoader imageLoader;

    DisplayImageOptions defaultOptions;

    DisplayImageOptions thumbnailOptions;

    DisplayImageOptions fallbackOptions;

    ImageLoadingListener scaleTypeListener = new ScaleTypeImageLoadingListener();

    ImageLoadingListener defaultListener = new SimpleImageLoadingListener();

    public void init(Context context) {
        // Decoded images are cached up to 3200x3200, only one size per URI is kept in memory, and
        // loads that pass no options use NONE_SAFE scaling.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(3200, 3200)
                .memoryCache(createMemoryCache(context))
                .diskCacheExtraOptions(3200, 3200, null)
                .threadPoolSize(5)
                .diskCache(createDiskCache()).defaultDisplayImageOptions(buildNoneSafeOptions()).denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new MyImageDownloader(context))
                .build();

        imageLoader.init(configuration);
    }

    private DisplayImageOptions buildNoneSafeOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .build();
    }

    private DiskCache createDiskCache() {
        // Files older than five days (432000 seconds) count as expired; cached files are written
        // as JPEG at quality 60.
        long diskCacheTime = TimeUnit.DAYS.toSeconds(5);
        LimitedAgeDiskCache diskCache = new LimitedAgeDiskCache(getCacheDir(), diskCacheTime);
        diskCache.setCompressFormat(Bitmap.CompressFormat.JPEG);
        diskCache.setCompressQuality(60);
        return diskCache;
    }

    private MemoryCache createMemoryCache(Context context) {
        return new MyMemoryCache(getMemoryCacheSize(context));
    }

    public int getMemoryCacheSize(Context context) {
        // One eighth of the heap limit; e.g. memory class 128 gives 128,000,000 / 8 = 16,000,000.
        return (int) (getMemoryTotalSize(context) / 8);
    }

    private long getMemoryTotalSize(Context context) {
        MemoryHelper memory = new MemoryHelper(context);
        long total = memory.getMemoryLimit();
        logger.debug("getMemoryTotalSize: " + Formatter.formatFileSize(context, total));
        return total;
    }

    private ImageLoadManager() {
        imageLoader = ImageLoader.getInstance();
        // Each options set uses one drawable resource id as its placeholder for empty, loading and
        // failed URIs.
        defaultOptions = buildOptions(2130838531);
        thumbnailOptions = buildOptions(2130838529);
        // Must come after the thumbnail options, because the fallback clones them.
        fallbackOptions = buildFallbackOptions();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Central display path: an empty or null URL is logged and dropped, and the view is left as it
     * was.
     */
    public void display(String url, ImageViewAware imageViewAware, DisplayImageOptions options, ImageLoadingListener listener, boolean checkUrl, boolean append) {
        if (TextUtils.isEmpty(url)) {
            logger.error("display: url is null.");
            return;
        }

        // With checkUrl, the view's tag remembers the last URL, and a repeat of the same URL
        // returns early so the view is not reloaded.
        if (checkUrl && isUrlAlreadySet(url, imageViewAware.getWrappedView())) {
            //图片url重复，不再加载
            return;
        }

        // A size suffix is added only when append is set and the view reports a positive width or
        // height.
        if (hasExplicitSize(imageViewAware) && append) {
            url = appendSizeSuffix(url, imageViewAware);
        }

        imageLoader.displayImage(url, imageViewAware, options, listener);
    }

    public void display(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener, boolean checkUrl, boolean append) {
        // Wraps the view so its measured size is read once and reused for both the suffix and the
        // loader.
        display(url, new SizeCacheImageAware(imageView), options, listener, checkUrl, append);
    }

    private boolean hasExplicitSize(ImageViewAware imageViewAware) {
        return imageViewAware.getHeight() > 0 || imageViewAware.getWidth() > 0;
    }

    private String appendSizeSuffix(String url, ImageViewAware imageViewAware) {
        // Only http or https URLs without an existing imageView2 parameter get the suffix; e.g. a
        // 200x100 view yields ?imageView2/1/w/200/h/100/q/80/format/jpg.
        if (url.startsWith("http") && !url.contains("imageView2")) {
            url += buildSizeSuffix(imageViewAware);
        }
        return url;
    }

    private String buildSizeSuffix(ImageViewAware imageViewAware) {
        return ImageUrlSuffix.getUrlSuffix(imageViewAware.getWidth(), imageViewAware.getHeight());
    }

    private boolean isUrlAlreadySet(String url, ImageView imageView) {
        boolean alreadySet = false;
        // A non-String or different tag is replaced with the new URL, so the check also records
        // the URL for the next call.
        Object oldUrl = imageView.getTag();
        if (oldUrl != null && oldUrl instanceof String && oldUrl.equals(url)) {
            alreadySet = true;
        } else {
            imageView.setTag(url);
        }
        return alreadySet;
    }

    public void display(String url, ImageViewAware imageViewAware, DisplayImageOptions options, ImageLoadingListener listener) {
        display(url, imageViewAware, options, listener, true, true);
    }

    public void display(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        display(url, imageView, options, listener, true, true);
    }

    /**
     * Plain display uses the default placeholder options and a listener with no extra behaviour;
     * the options overload uses the scale-type listener instead.
     */
    public void display(String url, ImageView imageView) {
        display(url, imageView, defaultOptions, defaultListener);
    }

    public void display(String url, ImageView imageView, DisplayImageOptions options) {
        display(url, imageView, options, scaleTypeListener);
    }

    public void displayThumbnail(String url, ImageView imageView) {
        display(url, imageView, thumbnailOptions);
    }

    public void displayScaled(String url, ImageView imageView, float scale) {
        display(url, new ScaleDownImageViewAware(imageView, scale), thumbnailOptions, scaleTypeListener);
    }

    public void displayFallback(String url, ImageView imageView) {
        display(url, imageView, getFallbackOptions());
    }

    public void showResource(int resId, ImageView imageView) {
        // Clearing the tag means the next display of any URL loads instead of being skipped, and
        // cancelling stops a pending load from overwriting the resource image.
        imageView.setTag("");
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        getImageLoader().cancelDisplayTask(imageView);
    }

    DisplayImageOptions buildOptions(int defaultResId) {

        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultResId) //url为空时显示
                .showImageOnFail(defaultResId) //加载失败时显示
                .showImageOnLoading(defaultResId) //加载中显示
                .resetViewBeforeLoading(true) //uri为空时是否显示加载中的图片
                .delayBeforeLoading(0) //图片显示前的等待时间
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public DisplayImageOptions getThumbnailOptions() {
        return thumbnailOptions;
    }

    public DisplayImageOptions getFallbackOptions() {
        return fallbackOptions;
    }

    private DisplayImageOptions buildFallbackOptions() {
        // Clones the thumbnail options and only drops the empty-URI placeholder.
        return new DisplayImageOptions.Builder().cloneFrom(getThumbnailOptions()).showImageForEmptyUri(0).build();
    }

    public File getCacheDir() {
        // Both the disk cache and the cleaner use this folder.
        return new File(Global.FileOrDir.externalDir, "imageCache");
    }

    /**
     * Volatile field set on the caller's thread and cleared on a pool thread.
     */
    volatile boolean diskCacheCleaning = false;

    public void cleanExpiredDiskCache() {
        // The flag is tested and set under the lock, so only one cleaning task is queued at a
        // time; the finally block clears it even after an early return or an exception.
        synchronized (this) {
            if (diskCacheCleaning) {
                return;
            }
            diskCacheCleaning = true;
        }
        logger.debug("checkLimitedAgeDiskCache: started.");
        ThreadPoolManagerImpl.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File dir = getCacheDir();
                            if (!dir.exists()) {
                                return;
                            }
                            // listFiles returns null for a non-directory or an I/O error; that
                            // case and an empty folder both end the task.
                            File[] files = dir.listFiles();
                            if (files == null || files.length == 0) {
                                return;
                            }
                            long now = System.currentTimeMillis();
                            for (File file : files) {
                                long lastModified = file.lastModified();
                                // Age is measured from each file's last-modified time, with the
                                // same five days as the disk cache; e.g. a file modified six days
                                // ago is deleted.
                                if (now - lastModified > TimeUnit.DAYS.toMillis(5)) {
                                    logger.debug("checkLimitedAgeDiskCache.delete: " + file.getName());
                                    file.delete();
                                }
                            }
                        } finally {
                            logger.debug("checkLimitedAgeDiskCache: finished.");
                            diskCacheCleaning = false;
                        }
                    }
                }
        );
    }
}
