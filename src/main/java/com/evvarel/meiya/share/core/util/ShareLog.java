/*
 * Debug logging that writes only when ShareManager reports debug mode, under tag Share_Test,
 * optionally suffixed with a caller tag.
 */
package com.evvarel.meiya.share.core.util;

import android.util.Log;

import com.evvarel.meiya.share.core.ShareManager;

public final class ShareLog {
  public static void log(String msg) {
    if (ShareManager.getInstance().isDebug()) {
      Log.d("Share_Test", msg);
    }
  }

  public static void logTagged(String tag, String msg) {
    if (ShareManager.getInstance().isDebug()) {
      Log.d("Share_Test -- " + tag, msg);
    }
  }
}
