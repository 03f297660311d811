/*
 * Converts dp to pixels with the display density, and reads the screen width in pixels through the
 * application context.
 */
package cn.talrolor.meiya.aa.util;

import android.content.Context;

import cn.talrolor.meiya.aa.application.APP;

/**
 * Density conversions and the screen width.
 */
public class PixelUtil {
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, giving 5 px.
        return Math.round(dpScale(dp, context));
    }

    public static float dpScale(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return APP.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
