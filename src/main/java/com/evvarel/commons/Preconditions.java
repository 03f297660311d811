/*
 * Argument checks that throw IllegalArgumentException with the caller's label plus a fixed suffix.
 * All are skipped when AssertConfig.enabled is false. Example: checkNotNull(null, "view") throws
 * "view should not be null.".
 */
package com.evvarel.commons;

public class Preconditions {
  public static void checkNotNull(Object value, String errorMessage) {
    if (AssertConfig.enabled && value == null) {
      throw new IllegalArgumentException(errorMessage + " should not be null.");
    }
  }

  public static void checkTrue(boolean condition, String errorMessage) {
    if (AssertConfig.enabled && !condition) {
      throw new IllegalArgumentException(errorMessage + " should be true.");
    }
  }

  public static void checkFalse(boolean condition, String errorMessage) {
    if (AssertConfig.enabled && condition) {
      throw new IllegalArgumentException(errorMessage + " should be false.");
    }
  }
}
