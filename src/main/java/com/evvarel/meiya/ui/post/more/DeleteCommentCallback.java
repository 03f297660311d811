/*
 * Handles the server's answer to deleting one reply on the more-replies screen. On success the
 * reply leaves the presenter's list and the list is redrawn; otherwise the reason is shown as a
 * toast.
 */
package com.evvarel.meiya.ui.post.more;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The server's answer to deleting a reply: a deleted reply leaves the list. */
class DeleteCommentCallback implements Callback<HttpResponse<Object>> {
    private final MoreReplyPresenter presenter;
    /**
     * The reply being deleted, kept so the response handler knows which entry to remove.
     */
    private final Comment comment;

    DeleteCommentCallback(MoreReplyPresenter presenter, Comment comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
        // The progress dialog closes on every outcome, here and in onFailure alike.
        presenter.activity.hideProgressDialog();
        HttpResponse<Object> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            // The reply is removed from the list by the held object, and refreshList then redraws
            // from the changed list.
            presenter.moreReplyList.remove(comment);
            presenter.refreshList();
        } else {
            // Uses the server's message when the body has one, and otherwise the HTTP status
            // message.
            ToastUtils.show("删除失败：" + (body != null && body.message != null ? body.message : response.message()));
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
        presenter.activity.hideProgressDialog();
        ToastUtils.show("删除失败：" + t.getMessage());
    }
}
