/*
 * Handles the Retrofit answer for tutorials like the current one, storing the list on the header
 * presenter and handing it to the recommend list.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Tutorial;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The tutorials like this one: kept for the end of the video and shown under the detail. */
class SimilarTutorialsCallback implements Callback<HttpResponse<List<Tutorial>>> {
    private final TutorialDetailHeaderPresenter presenter;

    SimilarTutorialsCallback(TutorialDetailHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<Tutorial>>> call, Response<HttpResponse<List<Tutorial>>> response) {
        HttpResponse<List<Tutorial>> body = response.body();
        // A null body, an unsuccessful response or null data all fall back to an empty list, so
        // the presenter never receives null here.
        List<Tutorial> tutorials = body != null && body.isSuccess() && body.data != null ? body.data : new ArrayList<Tutorial>();
        presenter.similarTutorials = tutorials;
        presenter.setRecommendList(tutorials);
    }

    @Override
    public void onFailure(Call<HttpResponse<List<Tutorial>>> call, Throwable t) {
        // A failed call only empties the recommend list; similarTutorials keeps whatever it held
        // before.
        presenter.setRecommendList(new ArrayList<Tutorial>());
    }
}
