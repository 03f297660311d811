package cn.talrolor.meiya.image.loader;

import android.view.View;

/**
 * Holds a width and a height as mutable ViewSize objects. setWidth changes the stored height
 * object in place rather than replacing it.
 */
public class ViewRect {

    private ViewSize width;
    private ViewSize height;

    public ViewRect(ViewSize width, ViewSize height) {
        this.width = width;
        this.height = height;
    }

    public ViewSize getWidth() {
        return width;
    }

    public ViewSize getHeight() {
        return height;
    }

    /**
     * 将 Width 修改为<code>newWidth</code> 并按比例修改 Height。
     * 
     * @return 返回当前对象进行链式调用
     */
    public ViewRect setWidth(ViewSize newWidth)
    {
        // 例如 原始 width 为 100，height 为 50，比例就是 1/2
        // 新 width 为 200, 那么 height 就是 200 * 1/2 = 100

        height.divideBy(width.getPixels()).scale(newWidth.getPixels());
        width = newWidth;
        return this;
    }

    /**
     * 正方形
     */
    public static ViewRect square(ViewSize size)
    {
        return of(size, size);
    }

    public static ViewRect of(ViewSize width, ViewSize height)
    {
        return new ViewRect(width, height);
    }

    public static ViewRect ofPixels(int w, int h)
    {
        return new ViewRect(new ViewSize(w), new ViewSize(h));
    }

    /**
     * 将 width 与 height 应用到指定 view
     */
    public void applyTo(View view)
    {
        ViewSize.setViewSize(view, getWidth().getPixels(), getHeight().getPixels());
    }
}
