/*
 * Wraps a route's string params and reads them as numbers.
 */
package com.evvarel.beauty.component.router;

import android.text.TextUtils;

import java.util.Map;

public class RouteParams {
  private Map<String, String> params;

  public RouteParams(Map<String, String> params) {
    this.params = params;
  }


  /**
   * Returns the default when the key is missing, empty or not a valid long; e.g. "abc" gives the
   * default and "12" gives 12.
   */
  public long getLong(String key, long defaultValue) {
    long result = defaultValue;
    String temp = params.get(key);
    if (!TextUtils.isEmpty(temp)) {
      try {
        result = Long.parseLong(temp);
      } catch (Exception e) {

      }
    }
    return result;
  }

}
