/*
 * Chooses between the fragment's two report toast texts based on how the request ended.
 */
package com.evvarel.meiya.ui.user;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's answer to a report: the user is told whether it was received.
 */
class PostReportCallback<T> implements Callback<HttpResponse<T>> {
    private final UserDialogFragment mFragment;

    PostReportCallback(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        HttpResponse<T> body = response.body();
        // The success text needs both a body and isSuccess. A missing body, as with an HTTP error
        // status, or a false flag shows the failure text.
        ToastUtils.show(body != null && body.isSuccess() ? mFragment.mToastResport : mFragment.mToastResportFailed);
    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        // Retrofit calls this for network or conversion failures, which also show the failure
        // text.
        ToastUtils.show(mFragment.mToastResportFailed);
    }
}
