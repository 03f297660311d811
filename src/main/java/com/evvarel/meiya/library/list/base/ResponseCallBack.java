package com.evvarel.meiya.library.list.base;

/**
 * Receives the whole HttpResponse on success, or an HttpException on failure.
 */
public interface ResponseCallBack<T> {
    void onSuccess(HttpResponse<T> response);
    void onException(HttpException e);
}
