/*
 * Wraps a pixel length as a float that can be scaled, divided and reduced in place, and reads the
 * screen metrics once when the class loads. Each changing method returns the same object, so calls
 * can be chained. getPixels truncates the float to an int, so a fraction survives a chain such as
 * divideBy then scale and is dropped only at the end. setViewSize writes a width and height into a
 * view's existing layout params.
 */
package cn.talrolor.meiya.image.loader;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.application.APP;

/**
 * 视图尺寸助手类
 * 
 */
public class ViewSize {

    public static final int screenWidth;
    public static final int screenHeight;
    public static final float density;
    static {
        // This runs at class load, so the application instance must already exist when any member
        // here is first used.
        DisplayMetrics dm = APP.getInstance().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static ViewSize ofScreenWidth() {
        return new ViewSize(screenWidth);
    }

    public static ViewSize ofScreenHeight() {
        return new ViewSize(screenHeight);
    }

    public static ViewSize fromDimenRes(int dimenId) {
        return new ViewSize(APP.getInstance().getResources().getDimensionPixelSize(dimenId));
    }

    /**
     * Kept as a float so that dividing does not lose the fraction before a later scale.
     */
    private float pixels;

    public ViewSize(int pixels) {
        this.pixels = pixels;
    }

    /**
     * 乘以count
     * @param count
     *            比例, 这是一个整型, 通过 {@link #divideBy} 可得到其反比例乘法 (包括浮点型)
     * @return 返回自己, 以实现链式调用
     */
    public ViewSize scale(int count) {
        pixels *= count;
        return this;
    }

    /**
     * 除以count
     * @param count
     *            比例
     * @return 返回自己, 以实现链式调用
     */
    public ViewSize divideBy(int count) {
        // This is float division: 50 divided by 100 leaves 0.5, and a later scale(200) gives 100
        // instead of 0.
        pixels /= count;
        return this;
    }

    /**
     * 从自己的长度中减去 {@code width}
     * 
     * @return 返回自己, 以实现链式调用
     */
    public ViewSize subtract(int width) {
        pixels -= width;
        return this;
    }

    /**
     * 将 dp 值转换为 px 值后减去
     * 
     * @return 返回自己, 以实现链式调用
     */
    public ViewSize subtractDp(int dp) {
        // The dp-to-px product is truncated before it is subtracted; for example, 10 dp at density
        // 1.5 subtracts 15 px.
        return subtract((int) (dp * density));
    }

    public int getPixels() {
        return (int) pixels;
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left unchanged.
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

}
