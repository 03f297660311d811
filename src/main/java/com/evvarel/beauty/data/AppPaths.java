package com.evvarel.beauty.data;

import android.os.Environment;

/**
 * Root folder under which the app keeps its files on shared storage.
 */
public class AppPaths {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
}
