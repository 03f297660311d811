/*
 * Contract for adjusting a proposed drag offset against a view's bounds rectangle.
 */
package cn.talrolor.meiya.aa.widget.tag.controls;

import android.graphics.Rect;

import cn.talrolor.meiya.aa.widget.tag.base.Offset;

public interface DragControl {
    public Offset computeOffset(Rect rect, Offset offset);
}
