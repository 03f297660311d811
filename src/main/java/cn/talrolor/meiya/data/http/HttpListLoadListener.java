/*
 * Receives the outcome of a page load: an error, or the loaded items.
 */
package cn.talrolor.meiya.data.http;

import java.util.List;

public interface HttpListLoadListener<T> {
    void onLoadFinish(Exception error, List<T> result);
}
