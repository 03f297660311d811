package com.evvarel.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 空白占位视图，不绘制任何内容
 */
public final class Space extends View {
  /**
   * Construct a new Space with default attributes.
   */
  public Space(Context context) {
    this(context, null);
  }

  /**
   * Construct a new Space with default attributes and the given attribute set.
   */
  public Space(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // INVISIBLE keeps the view in layout but never drawn; GONE set from XML is kept.
    if (getVisibility() == VISIBLE) {
      setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Draws nothing.
   */
  @Override
  public void draw(Canvas canvas) {
  }

  /**
   * For example min 0 with AT_MOST 100 gives 0, EXACTLY 100 gives 100, and UNSPECIFIED gives the
   * minimum.
   */
  private static int measureDimension(int size, int measureSpec) {
    int result = size;
    int specSize = MeasureSpec.getSize(measureSpec);
    switch (MeasureSpec.getMode(measureSpec)) {
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
      case MeasureSpec.UNSPECIFIED:
        break;
      case MeasureSpec.AT_MOST:
        result = Math.min(size, specSize);
        break;
    }
    return result;
  }

  /**
   * Uses the suggested minimum size if the MeasureSpec is UNSPECIFIED,
   * the specified size if it is EXACTLY, and the smaller of both if it is AT_MOST.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(
        measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec),
        measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
  }
}
