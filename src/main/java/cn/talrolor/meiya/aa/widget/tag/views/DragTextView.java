/*
 * Provides a TextView that creates its own DragAttacher on construction and positions itself
 * through it. moveTo places the view by its left edge. moveFromRight treats x as the right edge
 * and subtracts the view's width.
 */
package cn.talrolor.meiya.aa.widget.tag.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.tag.DragAttacher;

public class DragTextView extends TextView implements DraggableView {
    protected DragAttacher dragAttacher;

    public DragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttacher();
    }

    public DragTextView(Context context) {
        super(context);
        initAttacher();
    }

    private void initAttacher() {
        dragAttacher = new DragAttacher(this);
    }

    public final void moveTo(int x, final int y) {
        dragAttacher.setPosition(x, y);
    }

    /**
     * Before layout the width is 0. In that case the move is deferred to a DragPositionTask that
     * runs from a layout listener, so the width is known when the position is applied.
     */
    public void moveFromRight(int x, final int y) {
        if (getWidth() > 0) {
            dragAttacher.setPosition(x - getWidth(), y);
        } else {
            ViewUtil.addLayoutListener(this, new DragPositionTask(this, this, x, y));
        }

    }

    @Override
    public DragAttacher getDragAttacher() {
        return dragAttacher;
    }

}
