package com.evvarel.commons.log;

/**
 * 日志接口
 */
public interface Logger {
  /**
   * Log a message.
   *
   * @param msg The message you would like logged.
   */
  void log(String msg);
}
