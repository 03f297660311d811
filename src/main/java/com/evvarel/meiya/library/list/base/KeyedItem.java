package com.evvarel.meiya.library.list.base;

/**
 * A list item that exposes its key (see WithKey).
 */
public interface KeyedItem extends WithKey {
}
