package com.evvarel.meiya.library.list.data.observable;

import java.util.Observable;

/**
 * Holds a list's observers; every notifyObservers call reaches them.
 */
public class ObservableDelegate extends Observable {
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
