/*
 * An InputFilter that caps text at a width budget where each char below 128 counts 1 and every
 * other UTF-16 unit counts 2. It measures with TextWidthUtils and truncates overlong input.
 * Subclasses can override onTruncated to react when input is cut.
 */
package com.evvarel.commons;

import android.text.InputFilter;
import android.text.Spanned;

/*
 * 根据 byte 长度来控制， 中文算两个长度，英文一个长度。
 */
public class ByteLengthFilter implements InputFilter {

  private int maxBytes;

  /**
   * Constructor
   *
   * @param maxBytes 传入允许的最大的子节数
   */
  public ByteLengthFilter(int maxBytes) {
    this.maxBytes = maxBytes;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
                             Spanned dest, int dstart, int dend) {

    CharSequence co1 = dest.subSequence(dstart, dend);
    CharSequence co2 = source.subSequence(start, end);

    int destLen = TextWidthUtils.measureWidth(dest);

    int coLen = TextWidthUtils.measureWidth(co1);
    int sourceLen = TextWidthUtils.measureWidth(co2);


    // Budget left for the insert: the maximum minus the text that survives the edit. Example: max
    // 10, dest "abcdef" (6), nothing replaced gives keep 4. Then "中文" (4) passes unchanged, while
    // "中文x" (5) is cut to "中文". If dest already exceeds the max, keep is negative and the result
    // is empty.
    int keep = maxBytes - (destLen - coLen);

    if (sourceLen <= keep) {
      // Returning null tells the framework to accept the source as typed.
      return null;
    } else {
      onTruncated();
      return TextWidthUtils.truncateToWidth(co2, keep);
    }

  }

  protected void onTruncated() {

  }
}
