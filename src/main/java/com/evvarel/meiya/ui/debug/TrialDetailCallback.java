/*
 * Retrofit callback for a trial's detail request on the share test screen. A usable response
 * becomes a TrialShareObject that is set as the activity's share content. While a one-key
 * comparison is running (isTestOnKey), the same object also goes to compareTrialShare. A null
 * body, null data or a failed call only shows a toast.
 */
package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.ui.share.object.TrialShareObject;
import com.evvarel.meiya.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The trial loaded: its share texts are shown, and checked when a comparison is running.
 */
final class TrialDetailCallback implements Callback<HttpResponse<Trial>> {
    private final TestShareActivity activity;

    TrialDetailCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<Trial>> call, Response<HttpResponse<Trial>> response) {
        HttpResponse<Trial> body = response.body();
        // The response can arrive after the activity has started finishing; returning here leaves
        // its views and comparison state untouched.
        if (activity.isFinishing()) {
            return;
        }
        if (body == null || body.data == null) {
            ToastUtils.show("获取数据失败");
            return;
        }
        TrialShareObject shareObject = new TrialShareObject(body.data);
        activity.setShareContent(shareObject);
        if (activity.isTestOnKey) {
            activity.compareTrialShare(shareObject);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Trial>> call, Throwable t) {
        ToastUtils.show("获取数据失败");
    }
}
