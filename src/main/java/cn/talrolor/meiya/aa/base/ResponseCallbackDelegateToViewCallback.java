/*
 * Routes request results straight to a ViewCallback. On success the reply's message and data go to
 * updateField; on failure the exception's message is shown as a toast. A null view callback
 * silently drops both.
 */
package cn.talrolor.meiya.aa.base;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.common.v.ViewCallback;

/**
 * 把请求的数据，直接刷新回viewCallback的回调，用于免除那些毫无技术含量的一行代码的工作。
 *
 */
public class ResponseCallbackDelegateToViewCallback<T> extends SimpleResponseCallback<T> {

    ViewCallback viewCallback;

    public ResponseCallbackDelegateToViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void onResponse(HttpResponse<T> response) {
        if (viewCallback != null) {
            viewCallback.updateField(response.message, response.data);
        }
    }

    @Override
    public void onException(HttpException e) {
        if (viewCallback != null) {
            // Uses the public message field, which stays empty unless whoever threw the exception
            // set it.
            viewCallback.showToast(e.message);
        }
    }
}
