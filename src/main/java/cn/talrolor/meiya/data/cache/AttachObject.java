/*
 * Pairs a value with its runtime class name, so a serialized attachment records which type it
 * held.
 */
package cn.talrolor.meiya.data.cache;

public class AttachObject {
    
    public String typeName; // Fully-qualified name of type
    public Object value;

    public static AttachObject wrap(Object data) {
        AttachObject obj = new AttachObject();
        // Null data throws NullPointerException here; AttachListImpl filters null out first.
        obj.typeName = data.getClass().getName();
        obj.value = data;
        
        return obj;
    }

}
