/*
 * Image-loading listener that switches an ImageView's scale type when loading starts and again
 * when it completes, with CENTER for the placeholder and CENTER_CROP for the result by default.
 * Failure and cancellation leave the scale type alone, so a failed load keeps the loading scale
 * type.
 */
package cn.talrolor.meiya.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DefaultImageLoadingListener implements ImageLoadingListener {

    ImageView.ScaleType loadingScaleType = ImageView.ScaleType.CENTER;
    ImageView.ScaleType loadedScaleType = ImageView.ScaleType.CENTER_CROP;

    public DefaultImageLoadingListener() {

    }

    public DefaultImageLoadingListener(ImageView.ScaleType loadingScaleType, ImageView.ScaleType loadedScaleType) {
        this.loadingScaleType = loadingScaleType;
        this.loadedScaleType = loadedScaleType;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Views that are not ImageViews are ignored.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(loadingScaleType);
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(loadedScaleType);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
