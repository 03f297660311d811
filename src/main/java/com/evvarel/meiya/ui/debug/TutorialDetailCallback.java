/*
 * Retrofit callback for a tutorial's detail request on the share test screen. A usable response is
 * wrapped in a TutorialShareObject and set as the share content. During a one-key comparison it is
 * also passed to compareTutoralShare, which carries the run on to the next sample. A null body,
 * null data or a failed call only shows a toast.
 */
package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.share.object.TutorialShareObject;
import com.evvarel.meiya.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tutorial loaded: its share texts are shown, and checked when a comparison is running.
 */
final class TutorialDetailCallback implements Callback<HttpResponse<Tutorial>> {
    private final TestShareActivity activity;

    TutorialDetailCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<Tutorial>> call, Response<HttpResponse<Tutorial>> response) {
        HttpResponse<Tutorial> body = response.body();
        // Checked before anything is shown, so a late response does nothing on a closing screen,
        // not even a toast.
        if (activity.isFinishing()) {
            return;
        }
        if (body == null || body.data == null) {
            ToastUtils.show("获取数据失败");
            return;
        }
        TutorialShareObject shareObject = new TutorialShareObject(body.data);
        activity.setShareContent(shareObject);
        if (activity.isTestOnKey) {
            activity.compareTutoralShare(shareObject);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Tutorial>> call, Throwable t) {
        ToastUtils.show("获取数据失败");
    }
}
