package com.evvarel.meiya.ui.image.camera;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Once the preview is laid out, the toolbar is pulled up over the part of the preview below the
 * square (the cover), as initCoverViews does when the height is already known.
 */
class CoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CameraFragment fragment;
    private final View preview;

    CoverLayoutListener(CameraFragment fragment, View preview) {
        this.fragment = fragment;
        this.preview = preview;
    }

    @Override
    public void onGlobalLayout() {
        if (preview.getHeight() == 0) {
            return;
        }
        preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.mCoverHeight = Math.max(0, preview.getHeight() - preview.getWidth());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.rlToolbar.getLayoutParams();
        params.topMargin = -fragment.mCoverHeight;
        fragment.rlToolbar.setLayoutParams(params);
    }
}
