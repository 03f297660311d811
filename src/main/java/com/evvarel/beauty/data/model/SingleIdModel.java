package com.evvarel.beauty.data.model;

import java.io.Serializable;

/**
 * Serializable wrapper holding one int id and nothing else.
 */
public class SingleIdModel implements Serializable {
  public int id;
}
