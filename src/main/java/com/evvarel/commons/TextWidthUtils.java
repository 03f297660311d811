/*
 * Measures and truncates text by a width rule: a char below 128 counts 1, any other UTF-16 unit
 * counts 2. A surrogate pair therefore counts 4.
 */
package com.evvarel.commons;

public class TextWidthUtils {
  // 测量长度
  public static int measureWidth(CharSequence input) {
    int len = 0;
    for (int i = 0; i < input.length(); i++) {
      char c = input.charAt(i);
      if (c < 128) {//是否半角
        len++;
      } else {
        len += 2;
      }
    }
    return len;
  }


  public static CharSequence truncateToWidth(CharSequence input, int w) {
    int len = 0;
    int i = 0;
    for (; i < input.length(); i++) {
      char c = input.charAt(i);
      if (c < 128) {//是否半角
        len++;
      } else {
        len += 2;
      }
      // Stops before the first char that overflows. Example: w=3 on "a中b" gives widths 1, 3, 4, so
      // it breaks at i=2 and returns "a中".
      if (len > w) {
        // Steps back one more unit when the overflowing char is the low half of a surrogate pair,
        // so the pair is never split.
        if (i > 0 && Character.isLowSurrogate(c) && Character.isHighSurrogate(input.charAt(i - 1))) {
          i--;
        }
        break;
      }
    }
    return input.subSequence(0, i);
  }

}
