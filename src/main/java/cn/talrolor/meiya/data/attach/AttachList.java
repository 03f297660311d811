package cn.talrolor.meiya.data.attach;

import java.util.List;

/**
 * Marker for lists that can carry keyed side values next to their elements.
 */
public interface AttachList<T> extends List<T> {

}
