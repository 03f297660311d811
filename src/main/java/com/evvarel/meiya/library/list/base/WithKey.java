package com.evvarel.meiya.library.list.base;

/**
 * Both list controllers bound their model type by this interface, which exposes a key object.
 */
public interface WithKey {
    Object getKey();
}
