/*
 * A Retrofit callback for the custom-topic request: a body that is present and reports success
 * hands its data to the fragment's header, which then shows or hides itself.
 */
package com.evvarel.meiya.ui.good.discover;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.CustomTopic;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The custom topics arrived: the goods header shows them.
 */
class TopicCallback implements Callback<HttpResponse<List<CustomTopic>>> {
    private final GoodsFragment mFragment;

    TopicCallback(GoodsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<CustomTopic>>> call, Response<HttpResponse<List<CustomTopic>>> response) {
        HttpResponse<List<CustomTopic>> body = response.body();
        // If the header does not exist, the answer is dropped. A successful answer with null data
        // empties the header and hides it.
        if (body != null && body.isSuccess() && mFragment.mGoodsHeader != null) {
            mFragment.mGoodsHeader.setTopics(body.data);
        }
    }

    /**
     * A failed request is silent, and the header keeps whatever topics it had.
     */
    @Override
    public void onFailure(Call<HttpResponse<List<CustomTopic>>> call, Throwable t) {
    }
}
