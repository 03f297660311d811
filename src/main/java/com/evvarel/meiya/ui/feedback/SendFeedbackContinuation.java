package com.evvarel.meiya.ui.feedback;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Once the pictures are up the feedback is sent; the user is told how it went and the screen closes
 * when it was received. A picture that could not be uploaded stops it there: the dialog closes and
 * the user is told it failed.
 */
final class SendFeedbackContinuation implements Continuation<Void, Task<Void>> {
    private final FeedbackActivity activity;
    private final FeedbackRequest request;

    SendFeedbackContinuation(FeedbackActivity activity, FeedbackRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public Task<Void> then(Task<Void> task) throws Exception {
        if (task.isFaulted()) {
            activity.hideProgressDialog();
            ToastUtils.show("提交失败");
            return task;
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        activity.mApiService.postFeedback(request).enqueue(new Callback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                activity.hideProgressDialog();
                HttpResponse<Object> body = response.body();
                if (body != null && body.isSuccess()) {
                    ToastUtils.show("提交成功，感谢您的反馈");
                    activity.finish();
                } else {
                    ToastUtils.show(body != null && body.message != null ? body.message : "提交失败");
                }
                source.trySetResult(null);
            }

            @Override
            public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                activity.hideProgressDialog();
                ToastUtils.show("提交失败，请检查网络是否已连接。");
                source.trySetResult(null);
            }
        });
        return source.getTask();
    }
}
