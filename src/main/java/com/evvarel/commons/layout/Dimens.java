/*
 * Static screen metrics are captured by init, and a mutable pixel value is built by factories and
 * chained arithmetic. There are also helpers that edit a view's LayoutParams. Until init runs, the
 * metric fields stay 0, so width, height and dp all yield 0, and fromDimenRes returns 0.
 */
package com.evvarel.commons.layout;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 尺寸类
 *
 * @see #setSize(android.view.View, int, int)
 * @see #collapseWidth(android.view.View)
 * @see #collapseHeight(android.view.View)
 * @see #setWidth(android.view.View, int)
 * @see #setHeight(android.view.View, int)
 * @see #setWidth(android.view.View, Dimens)
 * @see #setHeight(android.view.View, Dimens)
 */
public class Dimens {
  public static int screenWidth;
  public static int screenHeight;
  public static float density;
  public static float scaledDensity;
  /**
   * Set only by init and read by fromDimenRes.
   */
  private static Context appContext;

  public static void init(Context appCtx) {
    appContext = appCtx;
    DisplayMetrics dm = getDisplayMetrics(appCtx);
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String deviceName = manufacturer + "-" + model;
    // When the manufacturer-model string contains this substring, the larger side is taken as
    // height. Example: 1920x1080 reported either way gives height 1920 and width 1080.
    if (!TextUtils.isEmpty(deviceName) && deviceName.toLowerCase().contains("vivo")) {
      screenHeight = Math.max(dm.heightPixels, dm.widthPixels);
      screenWidth = Math.min(dm.heightPixels, dm.widthPixels);
    } else {
      screenHeight = dm.heightPixels;
      screenWidth = dm.widthPixels;
    }
    density = dm.density;
    scaledDensity = dm.scaledDensity;
  }

  private static DisplayMetrics getDisplayMetrics(Context context) {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }

  public static Dimens width() {
    return new Dimens(screenWidth);
  }

  public static Dimens height() {
    return new Dimens(screenHeight);
  }

  public static Dimens dp(int n) {
    // Adds 0.5 before truncating to round. Example: 3dp at density 2.75 is 8.25, which becomes 8.
    return new Dimens((int) (n * density + 0.5f));
  }

  public static Dimens fromDimenRes(int id) {
    return appContext == null ? new Dimens(0) : new Dimens(appContext.getResources().getDimensionPixelSize(id));
  }

  /**
   * Kept as float so divide keeps fractions until toPixels truncates.
   */
  private float value;

  public Dimens(int px) {
    value = px;
  }

  /**
   * Mutates this instance and returns it, so chained calls compound. Example: dp(10).multiply(2)
   * at density 2 gives 40.
   */
  public Dimens multiply(int factor) {
    value *= factor;
    return this;
  }

  public Dimens divide(int factor) {
    // Float division: a width of 1080 divided by 7 is 154.28, and toPixels gives 154.
    value /= factor;
    return this;
  }

  public Dimens subtract(int value) {
    this.value -= value;
    return this;
  }

  public Dimens subtractDp(int value) {
    // Truncates with no 0.5 rounding, unlike dp.
    return subtract((int) (value * density));
  }

  public int toPixels() {
    return (int) value;
  }

  /**
   * Does nothing when the view has no layout params. setLayoutParams also requests a new layout.
   */
  public static void setSize(View view, int width, int height) {
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp != null) {
      lp.width = width;
      lp.height = height;
      view.setLayoutParams(lp);
    }
  }

  /**
   * 直接修改现有的布局参数，不会请求重新布局，需要时调用 {@link #refresh(android.view.View)}
   */
  public static void setHeight(View view, int height) {
    // Reads the params without a null check, so a view without params throws NullPointerException.
    view.getLayoutParams().height = height;
  }

  public static void setWidth(View view, int width) {
    view.getLayoutParams().width = width;
  }

  public static void setHeight(View view, Dimens height) {
    setHeight(view, height.toPixels());
  }

  public static void setWidth(View view, Dimens width) {
    setWidth(view, width.toPixels());
  }

  /**
   * requestLayout applies the new size and invalidate redraws.
   */
  public static void refresh(View view) {
    view.requestLayout();
    view.invalidate();
  }

  public static void collapseHeight(View view) {
    // Sets the size to 0 pixels while visibility stays unchanged.
    setHeight(view, 0);
  }

  public static void collapseWidth(View view) {
    setWidth(view, 0);
  }
}
