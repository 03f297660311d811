/*
 * Image view wrapper that reads the view's width and height once each and reuses them for later
 * calls.
 */
package cn.talrolor.meiya.image.loader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SizeCacheImageAware extends ImageViewAware {

    private int cachedWidth = -1;
    private int cachedHeight = -1;

    public SizeCacheImageAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    public int getWidth() {
        // -1 marks a value not yet read; a measured 0 is cached as well, so a later layout is not
        // picked up.
        if (cachedWidth < 0) {
            cachedWidth = super.getWidth();
        }
        return cachedWidth;
    }

    @Override
    public int getHeight() {
        if (cachedHeight < 0) {
            cachedHeight = super.getHeight();
        }
        return cachedHeight;
    }
}
