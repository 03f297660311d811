package com.evvarel.baselibrary.view.recycleview.adapter;

import java.util.HashMap;

/**
 * 根据类型获取索引的类
 */

public class ItemTypeMapper {
    private HashMap<Object, Integer> typeIndexes;

    /**
     * Indices follow first-seen order from 0 and never change afterwards. Types "a", "b", "a" give
     * 0, 1, 0.
     */
    public int indexOf(Object type) {
        if (typeIndexes == null) {
            typeIndexes = new HashMap<>();
        }
        if (!typeIndexes.containsKey(type)) {
            typeIndexes.put(type, typeIndexes.size());
        }
        return typeIndexes.get(type);
    }

    /**
     * The type that indexOf gave this index; null for an index it never gave.
     */
    public Object typeOf(int index) {
        for (HashMap.Entry<Object, Integer> entry : typeIndexes.entrySet()) {
            if (entry.getValue() == index) {
                return entry.getKey();
            }
        }
        return null;
    }

}
