// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): small helpers.
package com.qiniu.pili.droid.streaming.common;

import android.content.Context;
import android.content.res.Configuration;

public final class StreamingUtils {
    public static String getVersionInfo() {
        return "streaming stand-in";
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean supportsDynamicBitrate() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }
}
