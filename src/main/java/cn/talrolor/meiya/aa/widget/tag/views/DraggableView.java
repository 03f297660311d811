/*
 * Lets a view hand out the DragAttacher used for dragging it.
 */
package cn.talrolor.meiya.aa.widget.tag.views;

import cn.talrolor.meiya.aa.widget.tag.DragAttacher;

public interface DraggableView {
    public DragAttacher getDragAttacher();
}
