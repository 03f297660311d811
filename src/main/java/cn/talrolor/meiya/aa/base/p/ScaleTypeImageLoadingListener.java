/*
 * Universal Image Loader listener that switches an ImageView's scale type when loading starts and
 * again when it succeeds. Views that are not ImageViews are ignored. Failure and cancellation
 * leave the start scale type in place.
 */
package cn.talrolor.meiya.aa.base.p;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *  启动加载时，设置imageView的ScaleType为startScaleType，加载完成后，设置ScaleType为completeScaleType
 */
public class ScaleTypeImageLoadingListener implements ImageLoadingListener {
    ImageView.
    ScaleType startScaleType;
    ImageView.
    ScaleType completeScaleType;

    /**
     * Defaults to CENTER while loading and CENTER_CROP once the image arrives.
     */
    public ScaleTypeImageLoadingListener() {
        this(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP);
    }

    public ScaleTypeImageLoadingListener(ImageView.
                                                 ScaleType startScaleType, ImageView.
                                                 ScaleType completeScaleType) {
        this.startScaleType = startScaleType;
        this.completeScaleType = completeScaleType;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The instanceof check also skips a null view.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(startScaleType);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(completeScaleType);
        }
    }

    /**
     * Nothing changes here, so the view keeps startScaleType after a failed load.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
