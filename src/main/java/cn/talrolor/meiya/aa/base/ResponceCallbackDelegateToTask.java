/*
 * Adapts the request callback to a Bolts task: a response completes the task with the reply's
 * data, and an exception fails the task with it.
 */
package cn.talrolor.meiya.aa.base;

import bolts.Task;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;

/**
 * 完成数据加载后，把结果写到task中的回调。
 */

public class ResponceCallbackDelegateToTask<T> implements BaseProcess.ResponseCallBack<T> {

    Task<T>.TaskCompletionSource completionSource;

    public ResponceCallbackDelegateToTask(Task<T>.TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public void onResponse(HttpResponse<T> response) {
        // Only the data payload is passed on; the envelope's code and message are dropped.
        completionSource.setResult(response.data);
    }

    @Override
    public void onException(HttpException e) {
        completionSource.setError(e);
    }
}
