package com.evvarel.meiya.cmpts.data.callback;

import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands one page from the API to a list's load listener: the items on success (code 0), else the
 * error.
 */
public class ListLoadCallback<T> implements Callback<HttpResponse<List<T>>> {
    protected final HttpListLoadListener<T> listener;

    public ListLoadCallback(HttpListLoadListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<T>>> call, Response<HttpResponse<List<T>>> response) {
        HttpResponse<List<T>> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            onPage(body);
            listener.onLoadFinish(null, body.data);
        } else {
            listener.onLoadFinish(ApiCallback.toException(response), null);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<List<T>>> call, Throwable t) {
        listener.onLoadFinish(ApiCallback.toException(t), null);
    }

    /**
     * Called with a successful page before the listener hears of it.
     */
    protected void onPage(HttpResponse<List<T>> body) {
    }
}
