/*
 * Manages the app's cache and scratch files. The internal and external cache directories are
 * captured at construction, and their combined size is what getCacheSize reports. clearCache
 * empties the internal cache, the "temp" folder under the external cache, the h5 folder under
 * files in debug builds when asked, every entry of the external cache and finally the Fresco
 * caches. Files made by createRetainTempFile live in a "retain" folder under the external files
 * directory and are removed through deleteRetainFile, which only deletes a file whose parent
 * folder has that name.
 */
package com.evvarel.beauty.data;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.io.FileUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.fresco.FrescoCaches;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CacheManager {

  private static CacheManager instance;
  /**
   * Only these two directories count toward getCacheSize.
   */
  private ArrayList<File> cacheDirs = new ArrayList<>();
  private Context context;
  public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static final String updateDir = externalStorageDir + "/BeautyApp/update";
  public static final String configsDir = externalStorageDir + "/BeautyApp/configs";
  public static final String appDataDir = Environment.getExternalStorageDirectory() + File.separator + "com.evvarel.meiya";
  public static final String tempDir = externalStorageDir + File.separator + "BeautyApp/temp";

  private CacheManager(Context applicationContext) {
    this.context = applicationContext;
    cacheDirs.add(context.getCacheDir());
    cacheDirs.add(context.getExternalCacheDir());
  }

	public static CacheManager getInstance(Context context) {
    if (instance == null) {
      instance = new CacheManager(context.getApplicationContext());
    }
    return instance;
  }


  public static CacheManager getInstance() {
    return getInstance(MyApplication.getInstance());
  }


  public File createRetainTempFile() {
    // The name is "temp-" followed by the current time in milliseconds; the file itself is not
    // created here, and two calls in the same millisecond get the same name.
    return new File(context.getExternalFilesDir("retain"), "temp-" + System.currentTimeMillis());
  }

  public boolean deleteRetainFile(String path) {
    return deleteRetainFile(new File(path));
  }

  public boolean deleteRetainFile(File retainFile) {
    boolean deleted = false;
    // Any other file is left untouched and false is returned.
    if (isRetainFile(retainFile)) {
      deleted = retainFile.delete();
    }

    return deleted;
  }

  public boolean isRetainFile(File file) {
    // Only the parent folder's name is compared, not its full path, so a file in any folder called
    // "retain" qualifies.
    return "retain".equals(file.getParentFile().getName());
  }

  public File getOrCreateCacheDir(String cacheDirName) {
    File cacheDir = new File(context.getExternalCacheDir(), cacheDirName);
    if (!cacheDir.exists()) {
      // Missing parent folders are created too; the same File is returned whether or not it
      // already existed.
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public File getTempDir() {
    return getOrCreateCacheDir("temp");
  }

  public boolean clearCache(boolean clearH5Content) {
    FileUtils.clearDirectory(context.getCacheDir());
    FileUtils.clearDirectory(getTempDir());

    // remove h5 content
    if (AppSettings.getInstance().isDebug() && clearH5Content) {
      FileUtils.clearDirectory(new File(context.getFilesDir(), "h5"));
    }

    // clean ext cache
    cleanExternalCache();

    FrescoCaches.clearAllCaches();
    // Returns true whenever the method finishes; deletion failures inside are not reported.
    return true;
  }

  private void cleanExternalCache() {
    File extCacheDir = context.getExternalCacheDir();
    if (extCacheDir != null && extCacheDir.exists()) {
      File[] files = extCacheDir.listFiles();
      // A directory that cannot be listed or is empty leaves nothing to do.
      if (files == null || files.length == 0) {
        return;
      }

      for (File file : files) {
        try {
          // Each entry is deleted on its own, so one failure is logged and the remaining entries
          // are still removed.
          FileUtils.deleteFile(file);
        } catch (IOException e) {
          Logger.error("CacheManager", "clean cache filed." + e.getMessage());
        }
      }
    }
  }

  public String getCacheSizeText() {
    // Formats the byte count from getCacheSize as a short human-readable size string for the
    // context's locale.
    return Formatter.formatFileSize(context, getCacheSize());
  }

  public long getCacheSize() {
    long size = 0;
    for (File cacheDir : cacheDirs) {
      size += FileUtils.getSize(cacheDir);
    }

    return size;
  }
}
