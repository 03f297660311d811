package cn.talrolor.meiya.data.observable;

import cn.talrolor.meiya.aa.base.ObservableInterface;

import java.util.List;

/**
 * A List that observers can also subscribe to for change notifications.
 */
public interface ObservableList<T> extends ObservableInterface, List<T> {
}
