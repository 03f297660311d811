/*
 * Adapts a BaseProcess response callback to an HttpListLoadListener, so the listener learns either
 * outcome through one method. A response passes its data with a null error, and an HttpException
 * passes the exception with null data. A null listener makes both callbacks do nothing.
 */
package cn.talrolor.meiya.data.base;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.data.http.HttpListLoadListener;

import java.util.List;

public class ResponseCallbackDelegateToHttpListLoadListener<T> implements BaseProcess.ResponseCallBack<List<T>> {

    HttpListLoadListener<T> listener;

    public ResponseCallbackDelegateToHttpListLoadListener(HttpListLoadListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(HttpResponse<List<T>> response) {
        if (listener != null) {
            listener.onLoadFinish(null, response.data);
        }
    }

    @Override
    public void onException(HttpException e) {
        if (listener != null) {
            listener.onLoadFinish(e, null);
        }
    }
}
