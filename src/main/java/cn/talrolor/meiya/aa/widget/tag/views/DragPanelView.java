/*
 * Provides a RelativeLayout panel that holds draggable children and keeps each one inside the
 * panel's own bounds. It does this by giving every DraggableView's DragAttacher an
 * InRegionDragControl built from the panel's rectangle (0, 0, width, height). The constructor
 * registers a layout listener (DragPanelTouchListener) and a click listener, each built with this
 * panel. The browserMode and dragEnabled flags and the click callback are package-visible state
 * kept for those helpers.
 */
package cn.talrolor.meiya.aa.widget.tag.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.tag.controls.InRegionDragControl;

public class DragPanelView extends RelativeLayout {

    boolean browserMode = false;
    boolean dragEnabled = true;

    public DragPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtil.addLayoutListener(this, new DragPanelTouchListener(this));
        setOnClickListener(new DragPanelClickListener(this));
    }

    public void setBrowserMode(boolean browserMode) {
        this.browserMode = browserMode;
    }


    /**
     * This recomputes the region from the panel's current size for every draggable child. It is
     * needed because a region taken before layout is 0 by 0.
     */
    final void updateDragBounds() {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            // Children that are not DraggableView, for example plain layout children, keep no drag
            // control from this loop.
            if (childView != null && childView instanceof DraggableView) {
                DraggableView draggable = (DraggableView) childView;
                draggable.getDragAttacher().setControl(
                        new InRegionDragControl(new Rect(0, 0,
                                this.getWidth(), this.getHeight())));
            }
        }
    }

    /**
     * The region uses the width and height at the time of the call. Before the panel has been laid
     * out these are 0, so updateDragBounds has to run later to widen it.
     */
    public final void addDraggable(DraggableView draggable) {
        this.addView((View) draggable);
        draggable.getDragAttacher().setControl(
                new InRegionDragControl(new Rect(0, 0, this.getWidth(), this.getHeight())));
    }

    /**
     * Counts only DraggableView children. Other children placed in the panel are not included.
     */
    public int getDraggableChildCount() {
        int draggableChildCount = 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            if (childView instanceof DraggableView) {
                draggableChildCount++;
            }
        }
        return draggableChildCount;
    }

    /**
     * This may be null until setDragPanelViewOnClickListener is called.
     */
    PanelClickCallback mListener;

    public void setDragPanelViewOnClickListener(PanelClickCallback listener) {
        this.mListener = listener;
    }

    public interface PanelClickCallback {
        void onPanelClick();
    }
}
