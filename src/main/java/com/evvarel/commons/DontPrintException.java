/*
 * A checked exception exposing only the standard message-and-cause constructors, with no state or
 * behavior of its own.
 */
package com.evvarel.commons;

public class DontPrintException extends Exception {
  public DontPrintException() {
  }

  public DontPrintException(String s) {
    super(s);
  }

  public DontPrintException(String s,
                            Throwable cause) {
    super(s, cause);
  }

  public DontPrintException(Throwable cause) {
    super(cause);
  }
}
