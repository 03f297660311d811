/*
 * Sizes one picture row of the snapshot from the loaded drawable, then passes the row's index and
 * size to the snapshot view's addNewTag, on success and on failure alike.
 */
package com.evvarel.meiya.ui.share.snapshot;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evvarel.commons.view.ViewSizeUtil;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

/**
 * A picture of the good has loaded: its row takes the picture's height at the screen's width and
 * the picture's tags are placed (a failed load keeps the default square).
 */
final class PictureLoadListener implements RequestListener<String, GlideDrawable> {
    private final SnapShotView view;
    private final GoodInfoImageTagViewGroup tags;
    /**
     * Position of this picture among the good's pictures, handed back unchanged to addNewTag.
     */
    private final int index;
    private final ImageView imageView;

    PictureLoadListener(SnapShotView view, GoodInfoImageTagViewGroup tags, int index, ImageView imageView) {
        this.view = view;
        this.tags = tags;
        this.index = index;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Both sizes are zero here, and no height is set on the row.
        view.addNewTag(tags, index, 0, 0);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        int width = ViewSizeUtil.getInstance().getScreenWidth();
        int height = 0;
        if (resource != null && resource.getIntrinsicWidth() > 0) {
            // Scales the intrinsic height to the screen width; the long product keeps large sizes
            // from overflowing int. Example: an 800×600 drawable on a 1080-pixel screen gives
            // 600×1080/800 = 810. A null drawable or a zero width leaves height at 0.
            height = (int) ((long) resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth());
        }
        if (height > 0) {
            // The parent, when it is a View, gets the same height so the row wraps the scaled
            // picture; with height 0 neither view is touched.
            ViewSizeUtil.setHeight(imageView, height);
            if (imageView.getParent() instanceof android.view.View) {
                ViewSizeUtil.setHeight((android.view.View) imageView.getParent(), height);
            }
        }
        view.addNewTag(tags, index, width, height);
        // Returning false lets Glide set the drawable on the target itself.
        return false;
    }
}
