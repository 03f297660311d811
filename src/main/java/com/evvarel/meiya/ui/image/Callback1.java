package com.evvarel.meiya.ui.image;

/**
 * A callback with one value.
 */
public interface Callback1<T> {
    void call(T value);
}
