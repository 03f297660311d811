package com.evvarel.meiya.ui.image.crop;

import android.app.Activity;

/**
 * The square crop of a picking screen; it belongs to the screen that picks.
 */
public class SquareCropHelper {
    private final Activity mActivity;

    public SquareCropHelper(Activity activity) {
        mActivity = activity;
    }
}
