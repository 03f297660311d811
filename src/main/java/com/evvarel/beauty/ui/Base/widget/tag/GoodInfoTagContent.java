package com.evvarel.beauty.ui.Base.widget.tag;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for one goods tag. Both getters return the public fields as assigned, so they are null
 * until set.
 */
public class GoodInfoTagContent implements TagContentProvider, Serializable {
    public List<String> mTagContentList;
    public PointF mPointF;

    @Override
    public List<String> getTagItemContent() {
        return mTagContentList;
    }

    @Override
    public PointF getCenterPointF() {
        return mPointF;
    }

}
