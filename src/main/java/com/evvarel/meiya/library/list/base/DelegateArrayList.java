/*
 * A list that extends ArrayList but keeps its items in a separate ArrayList held in mDelegate. The
 * constructor or setDelegate can swap that list. The overridden methods forward to mDelegate,
 * while the index-based addAll and removeRange throw UnsupportedOperationException. Because the
 * delegate is stored and returned by reference, whoever supplied it or obtained it from
 * getDelegate shares the same contents.
 */
package com.evvarel.meiya.library.list.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * 一个包装类的容器，
 * 它的主体对象由一个ArrayList委托实现，
 * 可通过setDelegate()替换委托对象。
 * 部分改变容器的方法会抛出不支持的异常。
 */
public class DelegateArrayList<T> extends ArrayList<T> {

    /**
     * The default empty delegate lets a no-argument instance be used at once.
     */
    private ArrayList<T> mDelegate = new ArrayList<>();

    public DelegateArrayList() {
        super();
    }

    public DelegateArrayList(ArrayList<T> delegate) {
        super();
        // The given list is stored, not copied, so changes through either reference show in both.
        mDelegate = delegate;
    }

    public void setDelegate(ArrayList<T> delegate) {
        // A swap changes what every forwarded method sees at once, but iterators obtained earlier
        // still walk the old list.
        mDelegate = delegate;
    }

    @Override
    public boolean add(T object) {
        return mDelegate.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // A null collection returns false instead of throwing.
        if (collection == null)
            return false;
        return mDelegate.addAll(collection);
    }

    @Override
    public void add(int location, T object) {
        mDelegate.add(location, object);
    }

    @Override
    public T remove(int location) {
        return mDelegate.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return mDelegate.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mDelegate.removeAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        // An insert at an index is refused, whatever the index or collection.
        throw new UnsupportedOperationException("Not support");
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("Not support");
    }

    @Override
    public int indexOf(Object object) {
        return mDelegate.indexOf(object);
    }

    @Override
    public void clear() {
        mDelegate.clear();
    }

    @Override
    public int size() {
        return mDelegate.size();
    }

    @Override
    public T get(int location) {
        return mDelegate.get(location);
    }

    @Override
    public Object[] toArray() {
        return mDelegate.toArray();
    }

    @Override
    public <E> E[] toArray(E[] array) {
        return mDelegate.toArray(array);
    }

    @Override
    public T set(int location, T object) {
        return mDelegate.set(location, object);
    }

    @Override
    public int lastIndexOf(Object object) {
        return mDelegate.lastIndexOf(object);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // The returned view is backed by the delegate, not by this object's own ArrayList storage.
        return mDelegate.subList(fromIndex, toIndex);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mDelegate.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return mDelegate.listIterator(location);
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        mDelegate.forEach(action);
    }

    public ArrayList<T> getDelegate() {
        // This returns the live delegate, so edits to it change this list.
        return mDelegate;
    }

    @Override
    public boolean isEmpty() {
        return mDelegate.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return mDelegate.iterator();
    }
}
