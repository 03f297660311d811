package com.evvarel.meiya.cmpts.rest;

import com.evvarel.meiya.library.list.base.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback for answers in the {code, message, data} envelope that only cares about
 * success: onInvokeSuccess gets the envelope when its code is 0; any other outcome goes to
 * onInvokeFailure, which does nothing unless overridden.
 */
public abstract class MeiyaCallback<T extends HttpResponse<?>> implements Callback<T> {

    protected abstract void onInvokeSuccess(T result);

    protected void onInvokeFailure(Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            onInvokeSuccess(body);
        } else {
            onInvokeFailure(null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onInvokeFailure(t);
    }
}
