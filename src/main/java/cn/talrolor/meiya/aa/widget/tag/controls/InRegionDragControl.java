/*
 * Clamps a drag offset so the bounds, shifted by that offset through RectUtils, stay inside a
 * region rectangle; the region must be set through the constructor or setRegion before
 * computeOffset runs.
 */
package cn.talrolor.meiya.aa.widget.tag.controls;

import android.graphics.Rect;

import cn.talrolor.meiya.aa.widget.tag.base.Offset;
import cn.talrolor.meiya.aa.widget.tag.base.RectUtils;

public class InRegionDragControl implements DragControl {

    Rect region;

    public InRegionDragControl() {
    }

    public InRegionDragControl(Rect region) {
        setRegion(region);
    }

    public void setRegion(Rect region) {
        this.region = region;
    }

    @Override
    public Offset computeOffset(Rect displayBound, Offset offset) {
        // Works on a copy so the caller's bounds rectangle is not shifted.
        Rect currentBound = new Rect(displayBound);
        RectUtils.offsetRect(currentBound, offset);
        Offset extOffset = new Offset();
        // Example: region top 0 and shifted top -15 give extOffset.y 15, pulling the bounds back
        // down; if the bounds are taller than the region, top wins over bottom.
        if (currentBound.top < this.region.top)
            extOffset.y = this.region.top - currentBound.top;
        else if (currentBound.bottom > this.region.bottom)
            extOffset.y = this.region.bottom - currentBound.bottom;
        if (currentBound.left < this.region.left)
            extOffset.x = this.region.left - currentBound.left;
        else if (currentBound.right > this.region.right)
            extOffset.x = this.region.right - currentBound.right;

        // Changes and returns the offset that was passed in, not a new one.
        return offset.add(extOffset);
    }
}
