/*
 * The snapshot CacheListImpl writes and reads as one object: its elements plus its attachment map.
 */
package cn.talrolor.meiya.data.cache;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheData<T> {
    
    public ArrayList<T> items;
    public HashMap<String, AttachObject> attaches = new HashMap<String, AttachObject>();

}
