/*
 * Registers observers on observables and later removes them all at once; addUiObserver delivers
 * updates on the UI thread.
 */
package cn.talrolor.meiya.data.observable;

import cn.talrolor.meiya.aa.base.ObservableInterface;

import java.util.Observer;

public interface ObserverContainer {
    void addObserver(ObservableInterface observable, Observer observer);

    void addUiObserver(ObservableInterface observable, Observer observer);

    void deleteAllObservers();
}
