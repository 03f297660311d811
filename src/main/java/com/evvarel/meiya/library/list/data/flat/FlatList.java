/*
 * Selects models with a Filter, either as a list or as one model.
 */
package com.evvarel.meiya.library.list.data.flat;

import java.util.List;

public interface FlatList<Model> {

    List<Model> filter(Filter<Model> filter);

    Model filterUnique(Filter<Model> filter);

}
