/*
 * Adapts a ViewCallback to an HttpListLoadListener. updateField ignores the field name and hands
 * the value on as the list result. showToast wraps its text in an Exception with null data, and
 * showToastByRes is dropped.
 */
package cn.talrolor.meiya.data.base;

import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.data.http.HttpListLoadListener;

import java.util.List;

public class ViewCallbackDelegateToHttpListLoadListener<T> implements ViewCallback {

    HttpListLoadListener<T> listener;
    public ViewCallbackDelegateToHttpListLoadListener(HttpListLoadListener<T> l) {
        this.listener = l;
    }

    @Override
    public void showToastByRes(int res) {
        //Ignore
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateField(String field, Object value) {
        if (listener != null) {
            // A value that is not a List fails this cast with ClassCastException.
            List<T> data = (List<T>) value;
            listener.onLoadFinish(null, data);

        }
    }

    @Override
    public void showToast(String str) {
        if (listener != null) {
            listener.onLoadFinish(new Exception(str), null);
        }
    }

}
