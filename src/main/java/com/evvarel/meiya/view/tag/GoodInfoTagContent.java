package com.evvarel.meiya.view.tag;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.List;

/**
 * Plain holder whose public fields are set directly and returned as they are.
 */
public class GoodInfoTagContent implements TagContent,Serializable {
    public PointF mPointF;
    public List<String> mTagContentList;

    @Override
    public List<String> getTagItemContent() {
        return mTagContentList;
    }

    @Override
    public PointF getCenterPointF() {
        return mPointF;
    }
}
