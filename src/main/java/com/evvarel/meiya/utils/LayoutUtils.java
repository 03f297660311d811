package com.evvarel.meiya.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen classes the layouts adapt to.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** A tablet-sized screen (smallest width 600dp or more). */
    public static boolean isLargeScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A short phone screen (under 600dp high), where lists drop their spacing. */
    public static boolean needsCompactLayout() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return !isLargeScreen() && configuration.screenHeightDp > 0 && configuration.screenHeightDp < 600;
    }
}
