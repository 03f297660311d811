/*
 * Supplies a tag's text lines and the point it is anchored to.
 */
package com.evvarel.beauty.ui.Base.widget.tag;

import android.graphics.PointF;

import java.util.List;

public interface TagContentProvider {
    List<String> getTagItemContent();

    PointF getCenterPointF();
}
