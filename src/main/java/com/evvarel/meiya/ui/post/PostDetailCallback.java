/*
 * Handles the Retrofit answer to the post detail request. A good payload becomes the activity's
 * post and triggers its refresh; anything else is shown as a toast.
 */
package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The post's detail from the server replaces the one shown. */
class PostDetailCallback implements Callback<HttpResponse<Post>> {
    private final PostDetailActivity activity;

    PostDetailCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<HttpResponse<Post>> call, Response<HttpResponse<Post>> response) {
        HttpResponse<Post> body = response.body();
        // All four checks must hold: HTTP success, a parsed body, the body's own success flag and
        // a non-null post.
        if (response.isSuccessful() && body != null && body.isSuccess() && body.data != null) {
            // The field is set before the activity callback runs, so code called from
            // onPostDetailFetched already sees the new post in mPostDetail.
            activity.mPostDetail = body.data;
            activity.onPostDetailFetched(body.data);
        } else {
            // Uses the server's message when there is one, and otherwise the HTTP status message.
            ToastUtils.show(body != null && body.message != null ? body.message : response.message());
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Post>> call, Throwable t) {
        ToastUtils.show("加载失败：" + t.getMessage());
    }
}
