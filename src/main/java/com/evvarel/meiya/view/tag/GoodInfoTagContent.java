/*
 * Holds the text lines and the centre point of one goods tag, and serializes the point by hand.
 * PointF is not Serializable, so the field is transient. writeObject appends a presence flag and
 * then x and y, and readObject must read them back in that same order.
 */
package com.evvarel.meiya.view.tag;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class GoodInfoTagContent implements TagContent,Serializable {
    public transient PointF mPointF;
    public List<String> mTagContentList;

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
        // When the flag is false, the point stays null after deserialization.
        if (in.readBoolean()) {
            mPointF = new PointF(in.readFloat(), in.readFloat());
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
