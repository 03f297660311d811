/*
 * Serializable tag content: the line list goes through default serialization, while the transient
 * point is written by hand as a presence flag followed by its x and y floats.
 */
package com.evvarel.beauty.ui.Base.widget.tag;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class GoodInfoTagContent implements TagContentProvider, Serializable {
    public List<String> mTagContentList;
    public transient PointF mPointF;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(mPointF != null);
        if (mPointF != null) {
            out.writeFloat(mPointF.x);
            out.writeFloat(mPointF.y);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads mirror the write order of flag, then x, then y; a false flag leaves mPointF null.
        if (in.readBoolean()) {
            float x = in.readFloat();
            float y = in.readFloat();
            mPointF = new PointF(x, y);
        }
    }

    @Override
    public List<String> getTagItemContent() {
        return mTagContentList;
    }

    @Override
    public PointF getCenterPointF() {
        return mPointF;
    }

}
