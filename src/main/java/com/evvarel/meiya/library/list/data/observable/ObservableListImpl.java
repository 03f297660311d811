/*
 * A list that stores its items in the wrapped ArrayList through DelegateArrayList and forwards
 * every observer method to its own ObservableDelegate, which getObservableDelegate also exposes.
 * The no-argument constructor starts from a new empty ArrayList.
 */
package com.evvarel.meiya.library.list.data.observable;

import com.evvarel.meiya.library.list.base.DelegateArrayList;

import java.util.ArrayList;
import java.util.Observer;

public class ObservableListImpl<T> extends DelegateArrayList<T> implements ObservableList<T> {
    /**
     * One delegate per list, created along with it, so observers registered here belong to this
     * list only.
     */
    ObservableDelegate mObservableDelegate = new ObservableDelegate();

    public ObservableListImpl(ArrayList<T> arrayList) {
        super(arrayList);
    }

    public ObservableListImpl() {
        this(new ArrayList<T>());
    }

    @Override
    public void addObserver(Observer observer) {
        mObservableDelegate.addObserver(observer);
    }

    @Override
    public void notifyObservers() {
        mObservableDelegate.notifyObservers();
    }

    @Override
    public ObservableDelegate getObservableDelegate() {
        return mObservableDelegate;
    }

    @Override
    public void deleteObserver(Observer observer) {
        mObservableDelegate.deleteObserver(observer);
    }

    @Override
    public void deleteObservers() {
        mObservableDelegate.deleteObservers();
    }
}
