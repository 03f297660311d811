/*
 * Turns an RxJava subscriber into two callbacks: each item goes straight to onSuccess, and each
 * error reaches onApiError as an ApiException, with DNS failures and socket timeouts mapped to
 * their own codes and messages.
 */
package com.evvarel.beauty.data.net;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e != null && UnknownHostException.class.isInstance(e)) {
            this.onApiError(new ApiException(ApiException.CODE_NETWORK_DNS_FAILED, "网络错误请重试", e));
        } else if (SocketTimeoutException.class.isInstance(e)) {
            this.onApiError(new ApiException(ApiException.CODE_NETWORK_TIMEOUT, "请求超时", e));
        } else {
            // An ApiException raised upstream passes through unchanged and keeps its own code.
            if (ApiException.class.isInstance(e)) {
                this.onApiError((ApiException) e);
            } else {
                this.onApiError(new ApiException(ApiException.CODE_NETWORK_UNKNOWN, e.getMessage(), e));
            }
        }
    }

    abstract public void onApiError(ApiException e);

    abstract public void onSuccess(T data);

}
