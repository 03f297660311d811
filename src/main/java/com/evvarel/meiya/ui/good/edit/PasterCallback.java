/*
 * Retrofit callback for the event-sticker request, writing the received list into the activity's
 * event sticker adapter.
 */
package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.library.list.base.HttpResponse;

import java.util.List;

import cn.talrolor.meiya.common.m.Paster;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The event stickers from the server fill the event sticker list; a failed load leaves it empty.
 */
class PasterCallback implements Callback<HttpResponse<List<Paster>>> {
    private final GoodInfoEditActivity mActivity;

    PasterCallback(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<Paster>>> call, Response<HttpResponse<List<Paster>>> response) {
        HttpResponse<List<Paster>> body = response.body();
        // All of these must hold: HTTP success, a body, the body's own success flag, non-null data
        // and an activity that is not finishing. If any fails, the adapter is left untouched.
        if (response.isSuccessful() && body != null && body.isSuccess() && body.data != null && !mActivity.isFinishing()) {
            mActivity.mActivityStickerAdapter.setDataSource(body.data);
        }
    }

    /**
     * A failure is dropped with no retry and no message.
     */
    @Override
    public void onFailure(Call<HttpResponse<List<Paster>>> call, Throwable t) {
    }
}
