/*
 * A Retrofit callback for a report request that shows the server's message, or the transport
 * error's message, as a short toast.
 */
package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.model.Like;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the user the server's answer to the report, or why it failed.
 */
class ReportCallback implements Callback<HttpResponse<Like>> {
    private final UserInfoFragment mFragment;

    ReportCallback(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onResponse(Call<HttpResponse<Like>> call, Response<HttpResponse<Like>> response) {
        HttpResponse<Like> body = response.body();
        // No toast after the fragment has left its activity, and none when the body or its message
        // is missing, for example on a non-2xx status, where Retrofit gives no body.
        if (mFragment.getActivity() != null && body != null && body.message != null) {
            ToastUtils.showShort(body.message);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Like>> call, Throwable t) {
        // A failure whose Throwable has no message shows nothing.
        if (mFragment.getActivity() != null && t.getMessage() != null) {
            ToastUtils.showShort(t.getMessage());
        }
    }
}
