package com.evvarel.meiya.cmpts.rest.callback;

import com.evvarel.meiya.library.list.base.HttpResponse;

import bolts.Task;
import bolts.TaskCompletionSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback whose outcome is a task: the envelope's data when its code is 0, otherwise
 * the HttpException of ApiCallback. It takes any call in the {code, message, data} envelope
 * (raw Callback), since callers also use it when they only wait for success.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RestCallback<T> implements Callback {

    private final TaskCompletionSource<T> mSource = new TaskCompletionSource<>();

    public Task<T> getTask() {
        return mSource.getTask();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.body();
        if (response.isSuccessful() && body instanceof HttpResponse && ((HttpResponse) body).isSuccess()) {
            mSource.trySetResult((T) ((HttpResponse) body).data);
        } else {
            mSource.trySetError(ApiCallback.toException((Response<? extends HttpResponse<?>>) response));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        mSource.trySetError(ApiCallback.toException(t));
    }
}
