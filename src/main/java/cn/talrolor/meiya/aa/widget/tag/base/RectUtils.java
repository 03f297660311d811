package cn.talrolor.meiya.aa.widget.tag.base;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Rectangles of dragged views in their panel's coordinates.
 */
public class RectUtils {

    /**
     * Where the view sits in its parent: from its RelativeLayout margins (which dragging changes)
     * when it has them, else from its laid-out edges; its size is the measured one.
     */
    public static Rect getViewRect(View view) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
            int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
            return new Rect(params.leftMargin, params.topMargin, params.leftMargin + width, params.topMargin + height);
        }
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Moves the rectangle by the offset. */
    public static void offsetRect(Rect rect, Offset offset) {
        rect.offset(offset.x, offset.y);
    }
}
