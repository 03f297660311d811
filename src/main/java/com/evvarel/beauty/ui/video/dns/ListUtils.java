/*
 * Builds a one-element ArrayList that, unlike Collections.singletonList, can be modified
 * afterwards.
 */
package com.evvarel.beauty.ui.video.dns;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

  public static <T> List<T> singletonList(T t) {
    List<T> list = new ArrayList<>();
    list.add(t);
    return list;
  }
}
