/*
 * Wraps a list without copying it and selects elements with a Filter's onData test. filter returns
 * all matches in their original order; filterUnique returns the first match. Changes to the
 * wrapped list show up in later calls.
 */
package com.evvarel.meiya.library.list.data.flat;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the given list with a Filter.
 */
public class FlatListImpl<Model> implements FlatList<Model> {
    private final List<Model> list;

    public FlatListImpl(List<Model> list) {
        this.list = list;
    }

    @Override
    public List<Model> filter(Filter<Model> filter) {
        // A fresh list on each call; no match gives an empty list, not null.
        List<Model> result = new ArrayList<>();
        for (Model m : list) {
            if (filter.onData(m)) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * The first matching element, or null.
     */
    @Override
    public Model filterUnique(Filter<Model> filter) {
        for (Model m : list) {
            if (filter.onData(m)) {
                return m;
            }
        }
        return null;
    }
}
