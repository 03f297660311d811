/*
 * Presents an ArrayList whose overridden operations are forwarded to another ArrayList held in
 * mDelegate, so the backing list can be swapped or shared without copying. Subclasses such as
 * CacheListImpl override mutators for bookkeeping and then call super, which forwards here to the
 * delegate. If the delegate is itself a DelegateArrayList, its overrides forward once more, giving
 * a chain.
 */
package cn.talrolor.meiya.data.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

public class DelegateArrayList<T> extends ArrayList<T> {

    /**
     * Starts as a fresh empty list so the no-arg constructor gives a usable list; the other
     * constructor or setDelegate replaces it.
     */
    private ArrayList<T> mDelegate = new ArrayList<T>();

    public DelegateArrayList() {

    }

    /**
     * Keeps the given list by reference, so changes made through this object are visible through
     * the caller's list and the other way round.
     */
    public DelegateArrayList(ArrayList<T> delegate) {
        mDelegate = delegate;
    }

    /**
     * Retargets all forwarded calls; elements in the previous delegate are not moved across.
     */
    public void setDelegate(ArrayList<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean add(T object) {
        return mDelegate.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // A null collection is answered with false instead of being passed on.
        if (collection == null) {
            return false;
        }
        return mDelegate.addAll(collection);
    }

    @Override
    public void add(int i, T t) {
        mDelegate.add(i, t);
    }

    @Override
    public T remove(int i) {
        return mDelegate.remove(i);
    }

    @Override
    public boolean remove(Object o) {
        return mDelegate.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mDelegate.removeAll(collection);
    }

    /**
     * Index-based bulk insert and range removal are refused with UnsupportedOperationException
     * instead of being forwarded.
     */
    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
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
    public int lastIndexOf(Object object) {
        return mDelegate.lastIndexOf(object);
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
    public T get(int i) {
        return mDelegate.get(i);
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
    public T set(int i, T t) {
        return mDelegate.set(i, t);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mDelegate.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return mDelegate.listIterator(index);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return mDelegate.subList(fromIndex, toIndex);
    }

    @Override
    public void sort(Comparator<? super T> c) {
        mDelegate.sort(c);
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        mDelegate.forEach(action);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the delegate's contents with o after an identity check, so two wrappers over
        // equal lists are equal; hashCode likewise hashes the delegate.
        return o == this || mDelegate.equals(o);
    }

    @Override
    public int hashCode() {
        return mDelegate.hashCode();
    }

    /**
     * Hands out the delegate itself, letting callers such as CacheListImpl change contents without
     * passing through this object's overrides.
     */
    public ArrayList<T> getDelegate() {
        return mDelegate;
    }

    @Override
    public boolean isEmpty() {
        return mDelegate.isEmpty();
    }

    /**
     * Iterators, list iterators and subList views come from the delegate, so removals through them
     * change the delegate directly.
     */
    @Override
    public Iterator<T> iterator() {
        return mDelegate.iterator();
    }
}
