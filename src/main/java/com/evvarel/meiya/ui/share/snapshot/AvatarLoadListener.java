/*
 * Both Glide callbacks end in the same sendHandleMsg call, so the snapshot view hears of the
 * avatar's load the same way whatever its outcome.
 */
package com.evvarel.meiya.ui.share.snapshot;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Counts the avatar's load as finished, whether it loaded or not.
 */
final class AvatarLoadListener implements RequestListener<String, GlideDrawable> {
    private final SnapShotView view;

    AvatarLoadListener(SnapShotView view) {
        this.view = view;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        view.sendHandleMsg();
        // Returning false lets Glide go on with its own failure handling, so the target still
        // shows any error drawable the request set.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        view.sendHandleMsg();
        // False again: Glide still puts the drawable into the avatar's target, and this listener
        // only observes.
        return false;
    }
}
