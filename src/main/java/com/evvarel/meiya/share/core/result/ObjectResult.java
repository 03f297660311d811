/*
 * Result wrapping an arbitrary object, assigned directly to value.
 */
package com.evvarel.meiya.share.core.result;

public class ObjectResult extends Result {

  public ObjectResult(Object value) {
    this.value = value;
  }
}
