/*
 * Mirrors the observer methods of java.util.Observable: add, delete one, delete all and notify.
 */
package com.evvarel.meiya.library.list.base;

import java.util.Observer;

public interface ObservableInterface {
	void addObserver(Observer observer);

	void deleteObserver(Observer observer);

	void deleteObservers();

	void notifyObservers();
}
