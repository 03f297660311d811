package cn.talrolor.meiya.data.attach;

import java.util.List;

/**
 * Lists that can carry keyed side values next to their elements.
 */
public interface AttachList<T> extends List<T> {
    void setAttach(String key, Object value);

    <V> V getAttach(String key);

}
