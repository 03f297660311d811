/*
 * Inherits the draggable panel behaviour and makes the measured height equal to the measured
 * width, so the panel is always square.
 */
package cn.talrolor.meiya.aa.widget.tag.views;

import android.content.Context;
import android.util.AttributeSet;

public class SquareDragPanelView extends DragPanelView {

    public SquareDragPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
