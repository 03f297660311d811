/*
 * Handles the Retrofit response for a post on the test-share screen. It shows the post's share
 * texts and runs the post comparison while the one-key test is active, and it shows a toast when
 * there is no data.
 */
package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.ui.share.object.PostShareObject;
import com.evvarel.meiya.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The post loaded: its share texts are shown, and checked when a comparison is running.
 */
final class PostDetailCallback implements Callback<HttpResponse<Post>> {
    private final TestShareActivity activity;

    PostDetailCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<Post>> call, Response<HttpResponse<Post>> response) {
        // Retrofit's body() is null for an unsuccessful HTTP status, so such a response ends up in
        // the no-data toast below.
        HttpResponse<Post> body = response.body();
        // The finishing check comes first, so a closing screen gets no toast and no UI update.
        if (activity.isFinishing()) {
            return;
        }
        // A missing body and a body without data are both treated as a failed load, which also
        // stops a running comparison chain.
        if (body == null || body.data == null) {
            ToastUtils.show("获取数据失败");
            return;
        }
        PostShareObject shareObject = new PostShareObject(body.data);
        activity.setShareContent(shareObject);
        if (activity.isTestOnKey) {
            activity.comparePostShare(shareObject);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Post>> call, Throwable t) {
        // Network errors and errors while converting the response end the same way.
        ToastUtils.show("获取数据失败");
    }
}
