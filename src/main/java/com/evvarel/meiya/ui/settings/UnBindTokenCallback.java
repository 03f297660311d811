/*
 * Handles the Retrofit response to an unbind request. A body marked successful toasts success and
 * calls onSuccess. A missing or unsuccessful body, or a network failure, toasts failure and calls
 * onError.
 */
package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's answer to unbinding an account: the caller hears of success or error, and the user
 * is told.
 */
final class UnBindTokenCallback implements Callback<HttpResponse<Object>> {
    private final BindAccountProcess process;
    private final BindAccountProcess.BindAccountCallBack callback;

    UnBindTokenCallback(BindAccountProcess process, BindAccountProcess.BindAccountCallBack callback) {
        this.process = process;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
        HttpResponse<Object> body = response.body();
        if (body != null && body.isSuccess()) {
            ToastUtils.showToast("解绑成功");
            // The callback may be null and is checked on every path.
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // The server's own message is preferred; the fixed text is used when there is no body
            // or no message.
            ToastUtils.showToast(body != null && body.message != null ? body.message : "解绑失败");
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
        ToastUtils.showToast("解绑失败");
        if (callback != null) {
            callback.onError();
        }
    }
}
