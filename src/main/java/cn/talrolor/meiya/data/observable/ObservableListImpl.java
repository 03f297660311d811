/*
 * List backed by a DelegateArrayList whose observer handling is all forwarded to one
 * SimpleObservable held per instance. getObservableDelegate and getSimpleObservable return that
 * same object. Each notifyObservers call reaches the observers, because SimpleObservable marks
 * itself changed first.
 */
package cn.talrolor.meiya.data.observable;

import cn.talrolor.meiya.data.base.DelegateArrayList;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ObservableListImpl<T> extends DelegateArrayList<T> implements ObservableList<T> {
    SimpleObservable mObservableDelegate = new SimpleObservable();

    public Observable getObservableDelegate() {
        return getSimpleObservable();
    }

    /**
     * The given ArrayList becomes the backing store; the no-argument form starts from an empty
     * one.
     */
    public ObservableListImpl(ArrayList<T> list) {
        super(list);
    }

    public ObservableListImpl() {
        this(new ArrayList<T>());
    }

    @Override
    public void addObserver(Observer observer) {
        mObservableDelegate.addObserver(observer);
    }

    public void notifyObservers() {
        mObservableDelegate.notifyObservers();
    }

    public SimpleObservable getSimpleObservable() {
        return mObservableDelegate;
    }

    @Override
    public void deleteObserver(Observer observer) {
        mObservableDelegate.deleteObserver(observer);
    }

    public void deleteObservers() {
        mObservableDelegate.deleteObservers();
    }
}
