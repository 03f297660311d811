/*
 * Observable that marks itself changed before notifying, so every notifyObservers call reaches
 * observers, with null data.
 */
package cn.talrolor.meiya.data.observable;

import cn.talrolor.meiya.aa.base.ObservableInterface;

import java.util.Observable;

public class SimpleObservable extends Observable implements ObservableInterface {
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
