/*
 * Maps Retrofit outcomes onto a ResponseCallBack. An HTTP 2xx answer whose envelope reports
 * success goes to onSuccess; everything else becomes an HttpException passed to onException. The
 * two static toException helpers build those exceptions and are shared with RestCallback.
 */
package com.evvarel.meiya.cmpts.rest.callback;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit answer in the {code, message, data} envelope into onSuccess (code 0) or
 * onException (any other code, an HTTP error or a network failure). The callback may be null.
 */
public class ApiCallback<T> implements Callback<HttpResponse<T>> {
    private final ResponseCallBack<T> callBack;

    public ApiCallback() {
        this(null);
    }

    public ApiCallback(ResponseCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        // With a null callBack the call is fire-and-forget: both success and failure are dropped.
        if (callBack == null) {
            return;
        }
        HttpResponse<T> body = response.body();
        // Success needs all three: an HTTP 2xx status, a parsed body, and an envelope whose
        // isSuccess is true.
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            callBack.onSuccess(body);
        } else {
            callBack.onException(toException(response));
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        if (callBack != null) {
            callBack.onException(toException(t));
        }
    }

    public static HttpException toException(Response<? extends HttpResponse<?>> response) {
        HttpResponse<?> body = response.body();
        // A body exists on a 2xx answer that carries an error code, and then the envelope's code
        // and message are kept. Otherwise the code is CODE_HTTP_BASE plus the status; a 404 gives
        // CODE_HTTP_BASE + 404 with the HTTP reason text.
        if (body != null) {
            return new HttpException(body.code, body.message);
        }
        return new HttpException(HttpException.CODE_HTTP_BASE + response.code(), response.message());
    }

    public static HttpException toException(Throwable t) {
        // Timeouts and DNS failures get their own codes and messages. Any other throwable,
        // including non-I/O ones, becomes CODE_NETWORK_UNKNOWN. The original throwable is kept as
        // the cause in every case.
        if (t instanceof SocketTimeoutException) {
            return new HttpException(HttpException.CODE_NETWORK_TIMEOUT, "网络超时", t);
        }
        if (t instanceof UnknownHostException) {
            return new HttpException(HttpException.CODE_NETWORK_DNS_FAILED, "网络不可用", t);
        }
        return new HttpException(HttpException.CODE_NETWORK_UNKNOWN, "网络错误", t);
    }
}
