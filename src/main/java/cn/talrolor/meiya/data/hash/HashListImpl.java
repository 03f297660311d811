/*
 * A list that also indexes each element by its key in a HashMap, so getByKey is a single map
 * lookup. Adding an element whose key is already present replaces the old element at its position
 * instead of appending, so the add methods keep one element per key. Removals and clear also drop
 * the key from the map.
 */
package cn.talrolor.meiya.data.hash;

import cn.talrolor.meiya.data.base.DelegateArrayList;
import cn.talrolor.meiya.data.base.WithKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class HashListImpl<T extends WithKey> extends DelegateArrayList<T> implements HashList<T> {
    private HashMap<Object, T> mMap = new HashMap<>();

    public HashListImpl(ArrayList<T> delegate) {
        super(delegate);
    }

    public HashListImpl() {
        this(new ArrayList<T>());
    }

    @Override
    public boolean add(T object) {
        if (this.mMap.containsKey(object.getKey())) {
            // Finds the old element's position and reuses it: [a(1), b(2)] plus b'(2) replaces
            // index 1, giving [a, b'].
            int index = this.getDelegate().indexOf(this.mMap.get(object.getKey()));
            super.remove(index);
            super.add(index, object);
        } else {
            super.add(object);
        }
        this.mMap.put(object.getKey(), object);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        for (T w : collection) {
            this.add(w);
        }
        return true;
    }

    @Override
    public void add(int location, T object) {
        if (this.mMap.containsKey(object.getKey())) {
            int index = this.getDelegate().indexOf(this.mMap.get(object.getKey()));
            super.remove(index);
            super.add(index, object);
        } else {
            super.add(location, object);
        }
        this.mMap.put(object.getKey(), object);
    }

    @Override
    public T remove(int index) {
        WithKey withKey = super.remove(index);
        if (withKey != null)
            this.mMap.remove(withKey.getKey());
        return (T) withKey;
    }

    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        // The map entry is dropped only when the delegate actually removed the object.
        if (removed && object instanceof WithKey) {
            this.mMap.remove(((WithKey) object).getKey());
        }
        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        for (Object object : collection) {
            this.remove(object);
        }
        return true;
    }

    @Override
    public void clear() {
        // Clearing both the map and the list keeps getByKey from returning elements that are no
        // longer in the list.
        this.mMap.clear();
        super.clear();
    }

    public T getByKey(Object key) {
        return this.mMap.get(key);
    }

    public boolean removeByKey(Object key) {
        return this.remove(this.mMap.get(key));
    }
}
