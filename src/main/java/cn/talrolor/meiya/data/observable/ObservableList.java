/*
 * List that can also be observed, exposing its backing Observable and calls that notify or drop
 * all observers.
 */
package cn.talrolor.meiya.data.observable;

import cn.talrolor.meiya.aa.base.ObservableInterface;

import java.util.List;
import java.util.Observable;

public interface ObservableList<T> extends ObservableInterface, List<T> {
    Observable getObservableDelegate();

    void notifyObservers();

    void deleteObservers();
}
