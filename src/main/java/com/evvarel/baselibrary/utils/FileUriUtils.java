package com.evvarel.baselibrary.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The uri under which another app (the camera) may write or read one of the app's files; see
 * UriUtils.fromFile.
 */
public class FileUriUtils {

    private FileUriUtils() {
    }

    public static Uri getUri(Context context, File file) {
        return UriUtils.fromFile(context, file);
    }
}
