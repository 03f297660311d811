/*
 * Handles the Retrofit response to a bind request. A successful body with a token goes to
 * BindAccountProcess.handleBindResult together with the caller's callback. Any other body, or a
 * network failure, shows a toast and calls onError.
 */
package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's answer to binding a third-party account: the bound account's token means success;
 * otherwise the user is told why and the caller hears of the error.
 */
final class CreateTokenCallback implements Callback<HttpResponse<Token>> {
    private final BindAccountProcess process;
    private final BindAccountProcess.BindAccountCallBack callback;

    CreateTokenCallback(BindAccountProcess process, BindAccountProcess.BindAccountCallBack callback) {
        this.process = process;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<HttpResponse<Token>> call, Response<HttpResponse<Token>> response) {
        HttpResponse<Token> body = response.body();
        // All three checks are needed: a null body (which Retrofit gives for error responses), a
        // body the server marks unsuccessful, or one without data all count as failure.
        if (body != null && body.isSuccess() && body.data != null) {
            BindAccountProcess.handleBindResult(body.data, callback);
        } else {
            ToastUtils.showToast(body != null && body.message != null ? body.message : "绑定失败");
            // The callback may be null, so it is checked before each use.
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Token>> call, Throwable t) {
        ToastUtils.showToast("绑定失败");
        if (callback != null) {
            callback.onError();
        }
    }
}
