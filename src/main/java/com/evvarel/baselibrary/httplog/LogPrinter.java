/*
 * Maps an android.util.Log priority constant to the matching Log call, so a caller can pick the
 * level at run time; ASSERT goes to Log.wtf.
 */
package com.evvarel.baselibrary.httplog;

import android.util.Log;

/**
 * <p>Package: com.evvarel.baselibrary.httplog
 *
 * <p>帮助输出日志
 */
public class LogPrinter {
  /**
   * 打印Api日志
   */
  static void print(int level, String tag, String message) {
    // Any value other than these six priority constants matches no case, and the message is
    // dropped with no output.
    switch (level) {
      case Log.VERBOSE:
        Log.v(tag, message);
        break;
      case Log.DEBUG:
        Log.d(tag, message);
        break;
      case Log.INFO:
        Log.i(tag, message);
        break;
      case Log.WARN:
        Log.w(tag, message);
        break;
      case Log.ERROR:
        Log.e(tag, message);
        break;
      case Log.ASSERT:
        Log.wtf(tag, message);
        break;
    }
  }

}
