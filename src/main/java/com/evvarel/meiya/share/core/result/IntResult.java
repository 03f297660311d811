/*
 * Result holding an int; getValue reads it back, unboxing then reboxing.
 */
package com.evvarel.meiya.share.core.result;

public class IntResult extends Result {
  public IntResult(int result) {
    super(result);
  }

  public IntResult() {
  }

  public Integer getValue() {
    return ((Integer) this.value).intValue();
  }
}
