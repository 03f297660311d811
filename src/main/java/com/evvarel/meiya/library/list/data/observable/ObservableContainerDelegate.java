/*
 * Keeps each observable–observer pair it registers so all of them can be unregistered in one call.
 * addUiObserver registers a wrapper that reposts each update to the main looper, and that wrapper
 * is what gets stored in the pair.
 */
package com.evvarel.meiya.library.list.data.observable;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.evvarel.meiya.library.list.base.ObservableInterface;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers observers on observables and remembers each pair, so deleteAllObservers removes
 * exactly what was added. A UI observer gets its updates posted to the main thread.
 */
public class ObservableContainerDelegate implements ObserverContainer {

    private final ArrayList<Pair<ObservableInterface, Observer>> mPairs = new ArrayList<>();

    @Override
    public void addObserver(ObservableInterface observable, Observer observer) {
        observable.addObserver(observer);
        mPairs.add(new Pair<>(observable, observer));
    }

    @Override
    public void addUiObserver(ObservableInterface observable, final Observer observer) {
        // The handler is bound to the main looper, so updates raised on any thread run later on
        // the main thread, in the order they were posted.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The wrapper, not the caller's observer, is registered and stored, so deleteAllObservers
        // removes exactly the object that was added.
        addObserver(observable, new Observer() {
            @Override
            public void update(final Observable o, final Object arg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // o and arg are captured when update is called. The observer receives them
                        // only after the notifying call has returned, because post runs the
                        // runnable later.
                        observer.update(o, arg);
                    }
                });
            }
        });
    }

    @Override
    public void deleteAllObservers() {
        for (Pair<ObservableInterface, Observer> pair : mPairs) {
            pair.first.deleteObserver(pair.second);
        }
        mPairs.clear();
    }
}
