/*
 * Shape of one stored list entry: the items plus the attaches map written beside them.
 */
package com.evvarel.meiya.library.list.data.cache;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheData<T> {
    public ArrayList<T>              data;
    public HashMap<String, AttachObject> attaches = new HashMap<>();
}
