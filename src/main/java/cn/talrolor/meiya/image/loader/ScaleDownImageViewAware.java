/*
 * Image view wrapper that reports its cached size times a scale factor, so the loader decodes a
 * smaller bitmap; e.g. a 400x300 view with scale 0.5 reports 200x150.
 */
package cn.talrolor.meiya.image.loader;

import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

public class ScaleDownImageViewAware extends SizeCacheImageAware {

    public final static Logger logger = APP.loggerFactory.getLogger(ScaleDownImageViewAware.class.getSimpleName());

    private float scale = 1.0f;

    public ScaleDownImageViewAware(ImageView imageView, float scale) {
        super(imageView);
        this.scale = scale;
    }

    @Override
    public int getWidth() {
        int width = (int) (super.getWidth() * scale);
        logger.debug("getWidth: " + width);
        return width;
    }

    @Override
    public int getHeight() {
        // The cast truncates, and an unmeasured view still reports 0.
        int width = (int) (super.getHeight() * scale);
        return width;
    }
}
