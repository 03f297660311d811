package com.evvarel.meiya.library.list.data.cache;

/**
 * A value stored beside a cached list, with the name of its runtime class.
 */
public class AttachObject {
    public String typeName;
    public Object value;

    /**
     * data must be non-null.
     */
    public static AttachObject by(Object data) {
        AttachObject obj = new AttachObject();
        obj.typeName = data.getClass().getName();
        obj.value = data;
        return obj;
    }
}
