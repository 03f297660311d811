package cn.talrolor.meiya.aa.widget.tag.views;

import android.graphics.Rect;
import android.view.View;

import cn.talrolor.meiya.aa.widget.tag.base.RectUtils;

/**
 * Tapping a tag turns it to point the other way, about the same point: a tag pointing left keeps
 * its left edge as the point, one pointing right its right edge.
 */
class TagClickListener implements View.OnClickListener {
    private final TagView tag;

    TagClickListener(TagView tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (!tag.clickEnabled) {
            return;
        }
        Rect rect = RectUtils.getViewRect(tag);
        if (tag.isDirectionLeft()) {
            tag.setDirectionLeft(false);
            tag.getDragAttacher().setPosition(rect.left - rect.width(), rect.top);
        } else {
            tag.setDirectionLeft(true);
            tag.getDragAttacher().setPosition(rect.right, rect.top);
        }
    }
}
