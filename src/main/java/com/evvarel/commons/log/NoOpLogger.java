package com.evvarel.commons.log;

/**
 * Logger that discards all messages.
 */
public class NoOpLogger implements Logger {

  /**
   * Discards msg for callers that require a Logger but want no output.
   */
  @Override
  public void log(String msg) {

  }
}
