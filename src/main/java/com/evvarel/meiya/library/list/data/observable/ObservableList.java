/*
 * Combines List with the observer methods of ObservableInterface and exposes the underlying
 * java.util.Observable.
 */
package com.evvarel.meiya.library.list.data.observable;

import com.evvarel.meiya.library.list.base.ObservableInterface;

import java.util.List;
import java.util.Observable;

/**
 * 可观察的列表
 */
public interface ObservableList<T> extends ObservableInterface, List<T> {

    Observable getObservableDelegate();
}
