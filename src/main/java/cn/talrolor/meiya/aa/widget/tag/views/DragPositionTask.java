package cn.talrolor.meiya.aa.widget.tag.views;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the view is laid out (so its width is known), places it with its right edge at x.
 */
class DragPositionTask implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final DraggableView draggable;
    private final int x;
    private final int y;

    DragPositionTask(View view, DraggableView draggable, int x, int y) {
        this.view = view;
        this.draggable = draggable;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onGlobalLayout() {
        draggable.getDragAttacher().setPosition(x - view.getWidth(), y);
    }
}
