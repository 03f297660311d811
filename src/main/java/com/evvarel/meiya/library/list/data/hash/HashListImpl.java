/*
 * Keeps keyed elements in an ArrayList and a HashMap from each key to its element, so getByKey is
 * a map lookup. Adding an element whose key is already present replaces the old one at its index
 * instead of appending, so through add a key appears at most once. The overridden removal methods
 * and clear keep the map in step with the list.
 */
package com.evvarel.meiya.library.list.data.hash;

import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.base.WithKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class HashListImpl<T extends WithKey> extends DelegateArrayList<T> implements HashList<T> {

    /**
     * Only the overridden methods update this map, so it mirrors the list only while changes go
     * through them.
     */
    private HashMap<Object, T> mMap = new HashMap<>();

    public HashListImpl() {
        this(new ArrayList<T>());
    }

    public HashListImpl(ArrayList<T> delegate) {
        super(delegate);
    }

    @Override
    public boolean add(T t) {
        // Example: with [a1, b1], adding a2 with a1's key finds index 0, removes a1 and inserts
        // a2, giving [a2, b1]. super.remove bypasses the override, so the map entry is simply
        // overwritten below.
        if (mMap.containsKey(t.getKey())) {
            int index = getDelegate().indexOf(mMap.get(t.getKey()));
            super.remove(index);
            super.add(index, t);
        } else {
            super.add(t);
        }
        mMap.put(t.getKey(), t);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Each element goes through add, so duplicate keys replace rather than append. The result
        // is true even for an empty collection.
        for (T t : collection) {
            add(t);
        }
        return true;
    }

    @Override
    public void add(int location, T object) {
        if (mMap.containsKey(object.getKey())) {
            // replace the element already stored under this key
            location = indexOf(mMap.get(object.getKey()));
            super.remove(location);
        }
        super.add(location, object);
        mMap.put(object.getKey(), object);
    }

    @Override
    public T remove(int location) {
        // super.remove bypasses this override, so the map entry is dropped here, using the removed
        // element's key.
        T result = super.remove(location);
        if (result != null) {
            mMap.remove(result.getKey());
        }
        return result;
    }

    @Override
    public boolean remove(Object object) {
        // The key entry is dropped only when the list actually removed the object.
        boolean removed = super.remove(object);
        if (removed && object instanceof WithKey) {
            mMap.remove(((WithKey) object).getKey());
        }
        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Each entry goes through remove(Object), which removes one match. The result is true even
        // when nothing was removed.
        for (Object object : collection) {
            remove(object);
        }
        return true;
    }

    @Override
    public void clear() {
        mMap.clear();
        super.clear();
    }

    @Override
    public T getByKey(Object key) {
        return mMap.get(key);
    }

    @Override
    public boolean removeByKey(Object key) {
        // An unknown key passes null to remove(Object). The map is then left untouched, because
        // null is not a WithKey.
        return remove(mMap.get(key));
    }
}
