/*
 * Forwards both callbacks unchanged to a wrapped callback. A null delegate is allowed and turns
 * every callback into a no-op, so callers need not check before passing one in.
 */
package cn.talrolor.meiya.aa.base;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;

public class ResponseCallbackDelegate<T> extends SimpleResponseCallback<T> {

    BaseProcess.ResponseCallBack<T> delegate;

    public ResponseCallbackDelegate(BaseProcess.ResponseCallBack<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(HttpResponse<T> response) {
        if (delegate != null) {
            delegate.onResponse(response);
        }
    }

    @Override
    public void onException(HttpException e) {
        if (delegate != null) {
            delegate.onException(e);
        }
    }
}
