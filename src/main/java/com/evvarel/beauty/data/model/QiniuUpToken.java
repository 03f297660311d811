/*
 * Serializable wrapper around a single token string.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;

public class QiniuUpToken implements Serializable {
  public String token;
}
