/*
 * Callback that answers true or false for a single model, passed to FlatList's methods.
 */
package com.evvarel.meiya.library.list.data.flat;

public interface Filter<Model> {
    boolean onData(Model data);
}
