/*
 * Object that observers can be added to and removed from.
 */
package cn.talrolor.meiya.aa.base;

import java.util.Observer;

/**
 * 可被观察的数据对象
 */
public interface ObservableInterface {

    void addObserver(Observer o);

    void deleteObserver(Observer o);
}
