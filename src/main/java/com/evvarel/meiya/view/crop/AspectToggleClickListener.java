package com.evvarel.meiya.view.crop;

import android.view.View;

/**
 * The crop-shape button switches between the square and the image's own ratio.
 */
class AspectToggleClickListener implements View.OnClickListener {
    private final MyScaleCropView view;

    AspectToggleClickListener(MyScaleCropView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isLoadCompleted) {
            view.changeAspectRadio();
        }
    }
}
