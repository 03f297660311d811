/*
 * Wraps an ArrayList as a list and keeps a string-keyed map of side values beside it, each stored
 * as AttachObject.by(value) and read back through its value field.
 */
package com.evvarel.meiya.library.list.data.attach;

import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.data.cache.AttachObject;

import java.util.ArrayList;
import java.util.HashMap;

public class AttachListImpl<T> extends DelegateArrayList<T> implements AttachList<T> {
    protected HashMap<String, AttachObject> mAttaches = new HashMap<>();

    public AttachListImpl(ArrayList<T> delegate) {
        super(delegate);
    }

    @Override
    public void setAttach(String key, Object object) {
        // A null key is ignored, and a null value removes the key instead of being stored.
        if (key == null) {
            return;
        }
        if (object == null) {
            mAttaches.remove(key);
        } else {
            mAttaches.put(key, AttachObject.by(object));
        }
    }

    @Override
    public <V> V getAttach(String key) {
        AttachObject attach = mAttaches.get(key);
        // This cast is unchecked, so asking for the wrong V shows up as a ClassCastException where
        // the caller assigns the result.
        return attach == null ? null : (V) attach.value;
    }

    /**
     * Returns the live map, so changes the caller makes alter this list's attaches.
     */
    public HashMap<String, AttachObject> getAllAttaches() {
        return mAttaches;
    }

    public void setAllAttaches(HashMap<String, AttachObject> aAttaches) {
        // Merges into the current map: keys in the argument overwrite matching ones and other keys
        // are kept, while null or empty input changes nothing.
        if (aAttaches == null || aAttaches.isEmpty()) {
            return;
        }
        mAttaches.putAll(aAttaches);
    }
}
