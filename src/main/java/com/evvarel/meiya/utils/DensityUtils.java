package com.evvarel.meiya.utils;

import android.content.Context;

/**
 * dp to px.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** The screen's height in px in its current orientation. */
    public static int getScreenHeight() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
