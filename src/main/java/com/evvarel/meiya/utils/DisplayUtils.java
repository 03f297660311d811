/*
 * Converts dp to pixels by the context's density, rounding to nearest: 3dp at density 1.5 gives
 * 4.5 + 0.5, cast to 5.
 */
package com.evvarel.meiya.utils;

import android.content.Context;

/**
 * dp to px.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
