/*
 * Base result holding one untyped value, null if none given.
 */
package com.evvarel.meiya.share.core.result;

public class Result {

  public Object value;

  public Result() {
  }

  public Result(Object value) {
    this.value = value;
  }
}
