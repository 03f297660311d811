/*
 * Looks up strings through the application context, so callers need no Activity, and loads
 * drawables through ContextCompat with a context the caller gives.
 */
package cn.talrolor.meiya.aa.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import cn.talrolor.meiya.aa.application.APP;

/**
 * Reads resources through the application context.
 */
public class ResourceUtil {
    public static String getString(int resId) {
        return APP.getContext().getString(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
