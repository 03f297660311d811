/*
 * Bitmap helpers: saveBitmap writes a PNG into the ShareManager cache dir and returns its path or
 * an empty string, while toBytes and toBitmap convert between bitmaps and PNG bytes in memory.
 */
package com.evvarel.meiya.share.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evvarel.meiya.share.core.ShareManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
  public static String saveBitmap(Bitmap mBitmap, String bitName) {
    String fileName = "";
    if (mBitmap == null || TextUtils.isEmpty(bitName)) {
      return fileName;
    }
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    FileOutputStream fout = null;
    try {
      // If the cache folder is missing the open fails and "" is returned; no folders are created
      // here.
      fout = new FileOutputStream(ShareManager.getInstance().getCacheDir() + bitName);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    if (fout == null) {
      return fileName;
    }
    boolean saved = false;
    try {
      saved = mBitmap != null && mBitmap.compress(compressFormat, 100, fout);
    } finally {
      try {
        fout.close();
      } catch (IOException e) {
        e.printStackTrace();
        // A close failure also counts as not saved, so the caller gets "" even if compress
        // succeeded.
        saved = false;
      }
    }
    return saved
        ? ShareManager.getInstance().getCacheDir() + bitName
        : "";
  }

  public static byte[] toBytes(Bitmap bitmap) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    return os.toByteArray();
  }

  public static Bitmap toBitmap(byte[] bytes) {
    // An empty array returns null directly; undecodable bytes also make decodeByteArray return
    // null.
    return bytes.length != 0 ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
  }
}
