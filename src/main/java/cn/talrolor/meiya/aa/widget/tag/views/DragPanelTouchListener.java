package cn.talrolor.meiya.aa.widget.tag.views;

import android.view.ViewTreeObserver;

/**
 * Once the panel is laid out, keeps every draggable child inside the panel's new size.
 */
class DragPanelTouchListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final DragPanelView panel;

    DragPanelTouchListener(DragPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onGlobalLayout() {
        panel.updateDragBounds();
    }
}
