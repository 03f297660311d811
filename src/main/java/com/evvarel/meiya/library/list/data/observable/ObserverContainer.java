/*
 * Declares how observers are registered on ObservableInterface sources, split into plain and UI
 * observers, and how all registered ones are removed.
 */
package com.evvarel.meiya.library.list.data.observable;

import com.evvarel.meiya.library.list.base.ObservableInterface;

import java.util.Observer;

public interface ObserverContainer {
    void addObserver(ObservableInterface observableInterface, Observer observer);
    void addUiObserver(ObservableInterface observableInterface, Observer observer);
    void deleteAllObservers();
}
