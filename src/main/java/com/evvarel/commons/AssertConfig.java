/*
 * Global switch read by Preconditions; false makes every check pass.
 */
package com.evvarel.commons;

public class AssertConfig {
  public static boolean enabled = true;
}
