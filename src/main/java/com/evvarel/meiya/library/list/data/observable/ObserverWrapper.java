package com.evvarel.meiya.library.list.data.observable;

import java.util.Observable;
import java.util.Observer;

/**
 * An Observer that hands every update to the observer it wraps.
 */
public class ObserverWrapper implements Observer {

    private final Observer mObserver;

    public ObserverWrapper(Observer observer) {
        mObserver = observer;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (mObserver != null) {
            mObserver.update(observable, data);
        }
    }
}
