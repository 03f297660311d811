package com.evvarel.meiya.library.list.data.filter;

/**
 * Picks items out of a list (see filterUnique).
 */
public interface ItemFilter<T> {
    boolean accept(T item);
}
