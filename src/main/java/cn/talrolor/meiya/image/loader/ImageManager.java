/*
 * Static helpers that build display options from one placeholder resource and show a URL through
 * the Universal Image Loader singleton, without ImageLoadManager's size caching, URL
 * de-duplication or suffixing. Each call builds fresh options that include a new Handler, so it
 * has to run on a thread with a Looper.
 */
package cn.talrolor.meiya.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

@Deprecated
public class ImageManager {

    public static DisplayImageOptions createOptions(int defaultResId) {
        return createOptionsBuilder(defaultResId).build();
    }

    public static DisplayImageOptions.Builder createOptionsBuilder(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultResId) //url为空时显示
                .showImageOnFail(defaultResId) //加载失败时显示
                .showImageOnLoading(defaultResId) //加载中显示
                .resetViewBeforeLoading(false) //uri为空时是否显示加载中的图片
                .delayBeforeLoading(0) //图片显示前的等待时间
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler());
    }

    public static void display(String url, ImageView imageView, int defaultResId) {
        display(url, imageView, defaultResId, new DefaultImageLoadingListener());
    }

    @Deprecated
    public static void display(String url, ImageView imageView, int defaultResId, DefaultImageLoadingListener listener) {
        // The false flag tells ImageViewAware not to check the actual view size, so decoding
        // relies on layout params or the loader's defaults.
        ImageViewAware imageViewAware = new ImageViewAware(imageView, false);
        DisplayImageOptions options = createOptions(defaultResId);
        ImageLoader.getInstance().displayImage(url, imageViewAware, options, listener);
    }
}
