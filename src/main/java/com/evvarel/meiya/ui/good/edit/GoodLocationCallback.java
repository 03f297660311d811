/*
 * A Retrofit callback for the place suggestions: only a usable answer is stored on the activity,
 * and then a fresh adapter built from the activity is attached to the place list.
 */
package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.CustomTopic;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The suggested places from the server fill the place list; until then, or after a failure, the
 * list stays empty.
 */
class GoodLocationCallback implements Callback<HttpResponse<List<CustomTopic>>> {
    private final GoodPlaceActivity mActivity;

    GoodLocationCallback(GoodPlaceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<CustomTopic>>> call, Response<HttpResponse<List<CustomTopic>>> response) {
        HttpResponse<List<CustomTopic>> body = response.body();
        // An HTTP error, a missing body, a failure reported by the server, missing data or a
        // finishing activity each leaves the list as it was.
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.data == null || mActivity.isFinishing()) {
            return;
        }
        // mCustomTopics is replaced before the new adapter is created; the old adapter is swapped
        // out rather than notified.
        mActivity.mCustomTopics = body.data;
        mActivity.rvPlace.setAdapter(mActivity.new GoodPlaceAdapter(mActivity));
    }

    /**
     * A failed request is ignored, and the place list keeps its current contents.
     */
    @Override
    public void onFailure(Call<HttpResponse<List<CustomTopic>>> call, Throwable t) {
    }
}
