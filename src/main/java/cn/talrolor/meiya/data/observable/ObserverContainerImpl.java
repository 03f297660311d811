/*
 * Registers each observer on its observable and records the pair, so deleteAllObservers can
 * unregister exactly what was added and then forget it.
 */
package cn.talrolor.meiya.data.observable;

import android.util.Pair;

import cn.talrolor.meiya.aa.base.ObservableInterface;

import java.util.ArrayList;
import java.util.Observer;

public class ObserverContainerImpl implements ObserverContainer {
    ArrayList<Pair<ObservableInterface, Observer>> observerPairs = new ArrayList<>();

    @Override
    public void addObserver(ObservableInterface observable, Observer observer) {
        observable.addObserver(observer);
        observerPairs.add(new Pair(observable, observer));
    }

    @Override
    public void addUiObserver(ObservableInterface observable, Observer observer) {
        // The recorded pair holds the UiObserver wrapper, not the caller's observer, so only
        // deleteAllObservers can remove it later.
        addObserver(observable, new UiObserver(observer));
    }

    @Override
    public void deleteAllObservers() {
        for (Pair<ObservableInterface, Observer> pair : observerPairs) {
            pair.first.deleteObserver(pair.second);
        }
        observerPairs.clear();
    }
}
