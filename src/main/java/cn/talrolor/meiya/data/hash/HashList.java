/*
 * A list whose elements can also be fetched by their key.
 */
package cn.talrolor.meiya.data.hash;

import cn.talrolor.meiya.data.base.WithKey;

import java.util.List;

public interface HashList<T extends WithKey> extends List<T> {
    T getByKey(Object key);
}
