package com.evvarel.meiya.ui.trial;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The trial's detail arrived: it is kept and shown, and the first time its comments are loaded (a
 * later detail, such as the reload after the comments refresh, only updates the head). A failure
 * shows the server's message.
 */
class TrialDetailCallback implements Callback<HttpResponse<Trial>> {
    private final TrialsActivity mActivity;

    TrialDetailCallback(TrialsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<Trial>> call, Response<HttpResponse<Trial>> response) {
        HttpResponse<Trial> body = response.body();
        if (body == null || !body.isSuccess() || body.data == null) {
            ToastUtils.show(body == null ? response.message() : body.message);
            return;
        }
        boolean first = mActivity.mTrial == null;
        mActivity.mTrial = body.data;
        mActivity.mTrialHeadPresenter.bind(body.data);
        if (first) {
            mActivity.getComments();
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Trial>> call, Throwable t) {
        ToastUtils.show(t.getMessage());
    }
}
