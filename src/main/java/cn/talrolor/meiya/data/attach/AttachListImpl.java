/*
 * Keeps a map of keyed side values next to a list, while the list operations themselves pass
 * through DelegateArrayList to the wrapped ArrayList. Each value is stored wrapped in an
 * AttachObject, so the whole map can be handed out and merged back in bulk.
 */
package cn.talrolor.meiya.data.attach;

import cn.talrolor.meiya.data.base.DelegateArrayList;
import cn.talrolor.meiya.data.cache.AttachObject;

import java.util.ArrayList;
import java.util.HashMap;

public class AttachListImpl<T> extends DelegateArrayList<T> implements AttachList<T> {

    protected HashMap<String, AttachObject> mAttaches = new HashMap<String, AttachObject>();

    public AttachListImpl(ArrayList<T> list) {
        super(list);
    }

    public void setAttach(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value removes the key instead of storing it, so the map never holds a wrapper
        // around null.
        if (value == null) {
            mAttaches.remove(key);
            return;
        }
        mAttaches.put(key, AttachObject.wrap(value));
    }

    @SuppressWarnings("unchecked")
    public <V> V getAttach(String key) {
        AttachObject obj = mAttaches.get(key);
        return obj == null ? null : (V) obj.value;
    }

    /**
     * Returns the map itself, not a copy, so changes by the caller show up in this list's
     * attachments.
     */
    public HashMap<String, AttachObject> getAllAttaches() {
        return mAttaches;
    }

    /**
     * Merges instead of replacing: keys missing from the argument are kept, and a null or empty
     * map changes nothing.
     */
    public void setAllAttaches(HashMap<String, AttachObject> attaches) {
        if (attaches == null || attaches.isEmpty()) {
            return;
        }
        mAttaches.putAll(attaches);
    }

}
