package com.evvarel.baselibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uris of the app's files for other apps (the camera): from Android 7.0 a content:// uri of the app's
 * FileProvider (authority "PACKAGE.fileprovider", as IntentUtils), before it a file:// uri.
 */
public class UriUtils {

    private UriUtils() {
    }

    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
